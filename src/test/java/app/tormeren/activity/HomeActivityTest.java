/*
 * Exercises the home screen's drawer and the settings screens it opens after sign-in. Which screen
 * is shown is read from the fragment in the frame_container slot, so each drawer pick is checked
 * by the class of fragment that replaced the last one. Settings items live in a second list that
 * the drawer's last item folds open and shut; openSetting opens it only when hidden. The settings
 * tests submit forms and compare the message that follows, first for the checks made on the
 * device, then for the server's answers.
 */
package app.tormeren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.support.v4.widget.DrawerLayout;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.database.DatabaseMgr;
import app.tormeren.fragments.CubeTranslatorFragment;
import app.tormeren.fragments.HomeFragment;
import app.tormeren.fragments.MyProfileFragment;
import app.tormeren.fragments.ReportFragment;
import app.tormeren.fragments.TeamsFragment;
import app.tormeren.fragments.settings.ChangePasswordFragment;
import app.tormeren.fragments.settings.EditSocialLinksFragment;
import app.tormeren.fragments.settings.NotificationSettingFragment;
import app.tormeren.util.TormerenPreferences;

import java.time.Duration;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

	private static Fragment shown(HomeActivity home) {
		return home.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Opens the settings sub list and picks one of its items. */
	private static View openSetting(HomeActivity home, int position) {
		ListView subList = (ListView) home.findViewById(R.id.lvSettingSubList);
		// The last drawer item toggles the sub list, so picking it while the list is already shown
		// would fold it away before the sub item could be picked.
		if (subList.getVisibility() != View.VISIBLE) {
			ListView list = (ListView) home.findViewById(R.id.lvDrawerList);
			pick(list, list.getCount() - 1);
		}
		pick(subList, position);
		// Returns the root view of whatever fragment the pick placed in the frame.
		return shown(home).getView();
	}

	/** Lets the drawer's slide run to its end, frame by frame. */
	private static void settle(HomeActivity home) {
		View decor = home.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms advance the main looper by about 960 ms, drawing each frame, so the
		// drawer's slide can reach its end state before it is asserted.
		for (int i = 0; i < 60; i++) {
			decor.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@Test
	public void drawerOpensEachScreenAndFoldsSettings() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
		View headerButton = home.getActionBar().getCustomView().findViewById(R.id.imbHeaderLeft);
		headerButton.performClick();
		settle(home);
		// The drawer opens from the right edge, and the same header button closes it again.
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		headerButton.performClick();
		settle(home);
		assertFalse(drawer.isDrawerVisible(Gravity.RIGHT));

		ListView list = (ListView) home.findViewById(R.id.lvDrawerList);
		// Six entries: the five screens below plus Settings at position 5.
		assertEquals(6, list.getCount());
		Class<?>[] screens = { HomeFragment.class, MyProfileFragment.class, TeamsFragment.class,
				ReportFragment.class, CubeTranslatorFragment.class };
		// Picking from the last screen back to the first makes each pick swap in a different
		// fragment class than the one before.
		for (int i = screens.length - 1; i >= 0; i--) {
			pick(list, i);
			assertEquals(screens[i], shown(home).getClass());
		}
		View subList = home.findViewById(R.id.lvSettingSubList);
		pick(list, 5);
		assertEquals(View.VISIBLE, subList.getVisibility());
		// A second pick of Settings folds the sub list away again.
		pick(list, 5);
		assertEquals(View.GONE, subList.getVisibility());

	}

	@Test
	public void editSocialLinks() {
		HomeActivity home = signIn("bob@example.com", "bob12345");
		View screen = openSetting(home, 0);
		assertEquals(EditSocialLinksFragment.class, shown(home).getClass());

		// With every field empty the form is refused on the device.
		click(screen, R.id.btnUpdateLinks);
		assertEquals(home.getString(R.string.msgEnterLinks), message());

		type(home, R.id.eTxtTwitter, "https://twitter.com/bob");
		type(home, R.id.eTxtFacebook, "not a link");
		click(screen, R.id.btnUpdateLinks);
		assertEquals(home.getString(R.string.msgEnterValidLinks), message());

		// Every filled link is checked, and an empty one is no fault.
		type(home, R.id.eTxtFacebook, "https://facebook.com/bob");
		type(home, R.id.eTxtLinkedin, "not a link");
		click(screen, R.id.btnUpdateLinks);
		assertEquals(home.getString(R.string.msgEnterValidLinks), message());

		// Clearing the bad links leaves one valid link, which passes because empty fields are
		// skipped; success then empties the form.
		type(home, R.id.eTxtFacebook, "");
		type(home, R.id.eTxtLinkedin, "");
		click(screen, R.id.btnUpdateLinks);
		assertEquals("Social links updated successfully", message());
		assertEquals("", text(screen, R.id.eTxtTwitter));
	}

	@Test
	public void notificationSettingsLoadAndSaveBack() {
		HomeActivity home = signIn("bob@example.com", "bob12345");
		View screen = openSetting(home, 1);
		assertEquals(NotificationSettingFragment.class, shown(home).getClass());
		CheckBox likes = (CheckBox) screen.findViewById(R.id.chkSomeoneLikesCube);
		CheckBox team = (CheckBox) screen.findViewById(R.id.chkTeamCube);
		boolean liked = likes.isChecked();
		boolean teamCubed = team.isChecked();

		// Only the likes box is flipped, so the reopened screen can show the saved value; the
		// untouched team box shows other settings are kept as loaded.
		likes.setChecked(!liked);
		click(screen, R.id.btnUpdateNotification);
		assertEquals("Notification settings updated successfully", message());

		// Reopening the setting rebuilds the fragment, which loads the values afresh.
		screen = openSetting(home, 1);
		assertEquals(!liked, ((CheckBox) screen.findViewById(R.id.chkSomeoneLikesCube)).isChecked());
		assertEquals(teamCubed, ((CheckBox) screen.findViewById(R.id.chkTeamCube)).isChecked());
	}

	@Test
	public void changePasswordThenSignInWithTheNewOne() {
		HomeActivity home = signIn("carol@example.com", "carol123");
		View screen = openSetting(home, 2);
		assertEquals(ChangePasswordFragment.class, shown(home).getClass());

		click(screen, R.id.btnUpdatePassword);
		assertEquals(home.getString(R.string.msgEnterAllPassword), message());

		type(home, R.id.eTxtOldPassword, "carol123");
		type(home, R.id.eTxtNewPassword, "carol456");
		type(home, R.id.eTxtConfirmPassword, "carol457");
		click(screen, R.id.btnUpdatePassword);
		assertEquals(home.getString(R.string.msgPasswordNotMatch), message());

		type(home, R.id.eTxtNewPassword, "carol123");
		type(home, R.id.eTxtConfirmPassword, "carol123");
		click(screen, R.id.btnUpdatePassword);
		assertEquals(home.getString(R.string.oldPwdAndNewPwdShouldNotBeSame), message());

		// A wrong old password passes every device check, so this refusal text is the server's.
		type(home, R.id.eTxtOldPassword, "carol999");
		type(home, R.id.eTxtNewPassword, "carol456");
		type(home, R.id.eTxtConfirmPassword, "carol456");
		click(screen, R.id.btnUpdatePassword);
		assertEquals("Old password is incorrect", message());

		type(home, R.id.eTxtOldPassword, "carol123");
		type(home, R.id.eTxtNewPassword, "carol456");
		type(home, R.id.eTxtConfirmPassword, "carol456");
		click(screen, R.id.btnUpdatePassword);
		assertEquals("Password changed successfully", message());

		// Sub item 3 signs out, so this next sign-in goes through the form with the new password;
		// the stored user id shows it worked.
		openSetting(home, 3);
		signIn("carol@example.com", "carol456");
		assertEquals("3", TormerenPreferences.getUserId());
	}

	@Test
	public void signOutClearsTheStoredSignInAndTheCubeCache() {
		HomeActivity home = signIn("dave@example.com", "dave1234");
		// Signing in fills the cube cache, so the emptiness check after sign-out shows that
		// sign-out cleared it.
		assertFalse(DatabaseMgr.getCubeData().isEmpty());

		openSetting(home, 3);
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(TormerenPreferences.getUserId());
		assertTrue(DatabaseMgr.getCubeData().isEmpty());
		// With the stored sign-in gone, the login screen stays open instead of forwarding to home.
		assertFalse(startLogin().isFinishing());
	}
}
