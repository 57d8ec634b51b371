/*
 * Drives the profile screen through Robolectric. Each test signs in, taps the poster or receiver
 * area of a feed row on the home screen, and takes the intent home tried to start. openProfile
 * then builds ViewProfileActivity from that intent. The tests read the profile's header texts, the
 * received and sent counters, and the cube strip with its popups. They also check which parts are
 * hidden on one's own profile or on a team's. The send-cube test hands the profile's result back
 * to the same HomeActivity, so home must still be the activity that started the profile.
 */
package app.tormeren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import app.tormeren.AppTest;
import app.tormeren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: a person's or team's profile, opened from a feed row's poster or receiver. */
public class ViewProfileActivityTest extends AppTest {

	/** Taps the poster or receiver of a feed row and starts the profile the feed asked for. */
	private static ViewProfileActivity openProfile(HomeActivity home, String feedId, int layoutId) {
		// The click only asks home to start an activity. Robolectric records the intent instead of
		// launching it, so the next line can pick it up.
		feedRow(home, feedId).findViewById(layoutId).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Fails early if the tapped area opened some other screen, before any profile view is
		// looked up.
		assertEquals(ViewProfileActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, resume and visible in order. The intent home built, with its
		// extras, becomes the profile's getIntent().
		ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup().get();
		waitIdle();
		return profile;
	}

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE. A wrong id makes findViewById return null, so the
	 * call throws instead of passing silently.
	 */
	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void posterProfileShowsDetailsTabsPopupAndSendsCubeBackToHome() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		// Entry 8's poster is the person whose details are checked below, so tapping
		// llPosterLayout opens that profile.
		ViewProfileActivity profile = openProfile(home, "8", R.id.llPosterLayout);
		View root = profile.getWindow().getDecorView();
		assertEquals("Bob Brown", text(root, R.id.txtVPName));
		assertEquals("Backend Developer", text(root, R.id.txtVPDesignation));
		assertEquals("bob@example.com", text(root, R.id.txtVPEmail));
		assertEquals("555-0102", text(root, R.id.txtVPPhone));
		assertEquals("Platform", text(root, R.id.txtVPProfile));
		assertEquals("Springfield,IL", text(root, R.id.txtVPAddress));
		assertEquals("1 Cube Received", flat(root, R.id.txtVPCubeRecieved));
		assertEquals("2 Cube Sent", flat(root, R.id.txtVPCubeSent));
		assertEquals(View.VISIBLE, visibility(profile, R.id.txtVPSendCube));

		// The received tab opens first; a cube's popup shows its title and message.
		assertEquals(1, cubesShown(profile.getWindow().getDecorView(), R.id.hsvCubeSentRecieved));
		PopupWindow popup = tapFirstCube(profile.getWindow().getDecorView(), R.id.hsvCubeSentRecieved);
		assertTrue(popup.isShowing());
		assertEquals("Teamwork", text(popup.getContentView(), R.id.txtVPCubeName));
		assertEquals("Thanks for pairing with me on the deploy pipeline!",
				text(popup.getContentView(), R.id.txtVPCubeDesc));
		popup.dismiss();

		// The sent tab refills the same horizontal strip hsvCubeSentRecieved, which is why both
		// tabs count cubes under one id.
		click(root, R.id.txtVPCubeSent);
		assertEquals(2, cubesShown(profile.getWindow().getDecorView(), R.id.hsvCubeSentRecieved));
		PopupWindow sentPopup = tapFirstCube(profile.getWindow().getDecorView(), R.id.hsvCubeSentRecieved);
		assertTrue(sentPopup.isShowing());
		assertEquals("Stayed late to help us fix the outage.", text(sentPopup.getContentView(), R.id.txtVPCubeDesc));
		sentPopup.dismiss();

		// "Send cube" goes back to Home with Bob already chosen.
		click(root, R.id.txtVPSendCube);
		// Send cube finishes the profile with RESULT_OK rather than starting Home again.
		assertTrue(profile.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		// The finished profile's result is handed to home explicitly. receiveResult matches
		// profile.getIntent() against the intent home started, so it can find the request code.
		shadowOf(home).receiveResult(profile.getIntent(), Activity.RESULT_OK, shadowOf(profile).getResultIntent());
		waitIdle();
		View homeRoot = home.getWindow().getDecorView();
		assertEquals(View.VISIBLE, homeRoot.findViewById(R.id.txtSelectedPersonTeam).getVisibility());
		// The counter reads 1 because the profile's person was added to home's recipients from the
		// result intent.
		assertEquals("1", text(homeRoot, R.id.txtSelectedPersonTeam));
	}

	@Test
	public void ownProfileHidesSendCubeAndTeamProfileHidesSentTabAndPersonalDetails() {
		HomeActivity home = signIn("alice@example.com", "alice123");

		// Entry 8 was received by Alice herself.
		ViewProfileActivity own = openProfile(home, "8", R.id.llRecieverLayout);
		assertEquals("Alice Anders", text(own.getWindow().getDecorView(), R.id.txtVPName));
		assertEquals(View.GONE, visibility(own, R.id.txtVPSendCube));

		// Entry 5 went to the team Field Sales.
		ViewProfileActivity team = openProfile(home, "5", R.id.llRecieverLayout);
		View root = team.getWindow().getDecorView();
		assertEquals("Field Sales", text(root, R.id.txtVPName));
		assertEquals("Finds new customers and looks after the ones we have", text(root, R.id.txtVPDesignation));
		// A team profile hides the personal details block and the whole sent tab, but still offers
		// Send cube and counts received cubes.
		assertEquals(View.GONE, visibility(team, R.id.llUserDetailInfo));
		assertEquals(View.GONE, visibility(team, R.id.llVPCubeSent));
		assertEquals(View.VISIBLE, visibility(team, R.id.txtVPSendCube));
		assertEquals("1 Cube Received", flat(root, R.id.txtVPCubeRecieved));
		assertEquals(1, cubesShown(team.getWindow().getDecorView(), R.id.hsvCubeSentRecieved));
	}

	@Test
	public void tabWithNoCubesShowsNotAvailable() {
		// Carol deletes her cube to Erin, so Erin has received none.
		HomeActivity home = signIn("carol@example.com", "carol123");
		// The delete happens before the profile opens, so the counts below come from the data
		// after the delete.
		click(feedRow(home, "4"), R.id.txtCubeDelete);

		ViewProfileActivity erin = openProfile(home, "6", R.id.llPosterLayout);
		View root = erin.getWindow().getDecorView();
		assertEquals("Erin Evans", text(root, R.id.txtVPName));
		// With nothing received, the strip is GONE and the not-available text takes its place. The
		// sent tab, holding one cube, swaps them back, and returning to received swaps them again.
		assertEquals("0 Cube Received", flat(root, R.id.txtVPCubeRecieved));
		assertEquals(View.VISIBLE, visibility(erin, R.id.txtCubesNotAvailable));
		assertEquals(View.GONE, visibility(erin, R.id.hsvCubeSentRecieved));

		click(root, R.id.txtVPCubeSent);
		assertEquals(View.GONE, visibility(erin, R.id.txtCubesNotAvailable));
		assertEquals(1, cubesShown(erin.getWindow().getDecorView(), R.id.hsvCubeSentRecieved));

		click(root, R.id.txtVPCubeRecieved);
		assertEquals(View.VISIBLE, visibility(erin, R.id.txtCubesNotAvailable));
		// After returning to the received tab the strip holds no cube, so the sent tab's cube is
		// not left behind in it.
		assertEquals(0, cubesShown(erin.getWindow().getDecorView(), R.id.hsvCubeSentRecieved));
	}
}
