package app.tormeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.tormeren.activity.HomeActivity;
import app.tormeren.activity.LoginActivity;
import app.tormeren.custom.PullUpDownListView.XListView;
import app.tormeren.fragments.HomeFragment;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.util.Constants;
import app.tormeren.util.GlobalData;

import backendstub.BackendStubServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests: the backend stand-in runs in-process, the app's server setting points at it,
 * and each test starts from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackendStubServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = new BackendStubServer(Paths.get("stubs/data/seed.txt")).start(0);
			System.setProperty("tormeren.server", "http://127.0.0.1:" + server.port());
		}
		server.reset();
		HomeFragment.selectedPersonList = null;
		GlobalData.cubefeedList.clear();
	}

	/** Lets the main looper and the background tasks run until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	/** Waits until every task that showed the progress dialog has finished. */
	protected static void waitIdle() {
		waitUntil(() -> !Constants.progressIndicatorShowing);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		waitIdle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the latest dialog that Util.showMessage opened. */
	protected static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The text of a view with its line breaks and runs of spaces folded into single spaces. */
	protected static String flat(View root, int id) {
		return text(root, id).replaceAll("\\s+", " ").trim();
	}

	/** Taps an item of a list, such as the drawer's, the way a user does. */
	protected static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		waitIdle();
	}

	/** Opens an item of the home screen's drawer and returns the screen. */
	protected static View openDrawerItem(HomeActivity home, int position) {
		pick((ListView) home.findViewById(R.id.lvDrawerList), position);
		return home.getWindow().getDecorView();
	}

	/** The row HomeFragment's feed list shows for the entry with this id. */
	protected static View feedRow(HomeActivity home, String feedId) {
		ListView list = home.findViewById(R.id.lvCubeFeedList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof CubeFeedModel && feedId.equals(((CubeFeedModel) item).getCubefeedId())) {
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("feed entry " + feedId + " is not listed");
	}

	/** A feed list's "Load more" footer. */
	protected static View footer(ListView list) {
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** Taps a feed list's "Load more" footer and waits for the page to arrive. */
	protected static void loadMore(XListView list) {
		View footer = footer(list);
		assertEquals("Load more", ((TextView) footer).getText().toString());
		footer.performClick();
		waitUntil(() -> !list.mPullLoading);
		waitIdle();
	}

	/** How many cubes a horizontal cube list shows; none while it is hidden. */
	protected static int cubesShown(View root, int id) {
		AdapterView<?> cubes = root.findViewById(id);
		return cubes.getVisibility() == View.VISIBLE ? cubes.getAdapter().getCount() : 0;
	}

	/** Taps the first cube of a horizontal cube list and returns the popup it opened. */
	protected static PopupWindow tapFirstCube(View root, int id) {
		AdapterView<?> cubes = root.findViewById(id);
		cubes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		cubes.layout(0, 0, 1080, 300);
		View first = cubes.getChildAt(0);
		cubes.performItemClick(first, cubes.getPositionForView(first), 0);
		waitIdle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	protected static LoginActivity startLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Signs in through the login screen, answers whether to remember the password, and returns the screen. */
	protected static LoginActivity submitSignIn(String email, String password, int rememberButton) {
		LoginActivity login = startLogin();
		type(login, R.id.eTxtLoginEmail, email);
		type(login, R.id.eTxtLoginPwd, password);
		click(login.getWindow().getDecorView(), R.id.btnLoginSubmit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(rememberButton).performClick();
		waitIdle();
		return login;
	}

	/** Signs in, remembering the password, and opens the home screen it starts. */
	protected static HomeActivity signIn(String email, String password) {
		LoginActivity login = submitSignIn(email, password, AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(login).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		waitIdle();
		return home;
	}
}
