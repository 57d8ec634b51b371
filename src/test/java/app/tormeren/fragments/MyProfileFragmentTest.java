/*
 * Checks the signed-in user's own profile, opened as drawer item MY_PROFILE. The screen shows
 * detail texts, received and sent counters, a cube strip per tab, and below them a feed list
 * holding only the chosen tab's entries. feedShown reads entry ids from the list adapter, and
 * reads nothing while the list is hidden. cubeToAlice posts extra cubes over HTTP before sign-in
 * so that the profile's feed spans several pages. The tests then load more pages, reach the end,
 * come back from comments and switch tabs, checking each time which ids are listed.
 */
package app.tormeren.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.activity.HomeActivity;
import app.tormeren.custom.PullUpDownListView.XListView;
import app.tormeren.models.CubeFeedModel;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11: one's own profile from the drawer item "My Profile". */
public class MyProfileFragmentTest extends AppTest {

	/**
	 * Drawer position of My Profile, passed to openDrawerItem.
	 */
	private static final int MY_PROFILE = 1;

	/** The ids of the feed entries the profile's feed list shows, top to bottom. */
	private static List<String> feedShown(View root) {
		ListView list = root.findViewById(R.id.lvMPCubeFeed);
		List<String> ids = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A hidden list counts as showing nothing, so a tab that hides its feed yields an empty
		// result even when the adapter still holds data.
		for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getCount(); i++) {
			// Items of other types are skipped, so only feed entries are compared.
			if (adapter.getItem(i) instanceof CubeFeedModel) {
				ids.add(((CubeFeedModel) adapter.getItem(i)).getCubefeedId());
			}
		}
		return ids;
	}

	/** Someone else sends Alice a cube (arranged straight on the stand-in). */
	private static void cubeToAlice(String posterId, String postedAt) throws Exception {
		// The form names cube 2 and one receiver, posted_ids being a JSON array with a single user
		// entry of id 1. The time is URL-encoded for its space and colons, and the JSON for its
		// quotes and brackets.
		String form = "poster_id=" + posterId + "&cube_id=2&cube_comments=Thanks&posted_time="
				+ URLEncoder.encode(postedAt, "UTF-8") + "&posted_ids="
				+ URLEncoder.encode("[{\"id\":\"1\",\"type\":\"u\"}]", "UTF-8");
		// The post goes straight to the local server's postcube path rather than through the app,
		// so the app first sees these cubes at sign-in.
		HttpURLConnection http = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + server.port() + "/api/cube/postcube").openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 stops the test here, before a screen is opened.
		assertEquals(200, http.getResponseCode());
		// The response stream is opened and closed so the connection is released.
		http.getInputStream().close();
	}

	@Test
	public void myProfileShowsDetailsCountsAndEachTabsCubesAndFeed() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		View root = openDrawerItem(home, MY_PROFILE);
		assertEquals("Alice Anders", text(root, R.id.txtMyName));
		assertEquals("Engineering Manager", text(root, R.id.txtDesignation));
		assertEquals("alice@example.com", text(root, R.id.txtMyEmail));
		assertEquals("555-0101", text(root, R.id.txtMyPhone));
		assertEquals("Platform", text(root, R.id.txtMyprofile));
		assertEquals("Springfield,IL", text(root, R.id.txtMyAddress));
		assertEquals("1 Star Received", flat(root, R.id.txtCubeRecieved));
		assertEquals("3 Star Sent", flat(root, R.id.txtCubeSent));

		// Received tab first: Bob's cube, and the feed narrowed to cubes Alice received.
		assertEquals(1, cubesShown(root, R.id.hsvMPCubeFeedList));
		// The received tab narrows the feed to entries the user received, which is only entry 8.
		assertEquals(List.of("8"), feedShown(root));

		click(root, R.id.txtCubeSent);
		assertEquals(3, cubesShown(root, R.id.hsvMPCubeFeedList));
		// The sent tab lists its three entries newest first.
		assertEquals(List.of("7", "3", "1"), feedShown(root));
		assertEquals(View.GONE, root.findViewById(R.id.txtMPCubesNotAvailable).getVisibility());

		click(root, R.id.txtCubeRecieved);
		assertEquals(List.of("8"), feedShown(root));
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilNoMoreRecords() throws Exception {
		// Three newer cubes to Alice push her sent ones 3 and 1 onto the second page.
		cubeToAlice("2", "2026-12-20 10:00:00");
		cubeToAlice("3", "2026-12-21 10:00:00");
		cubeToAlice("4", "2026-12-22 10:00:00");
		HomeActivity home = signIn("alice@example.com", "alice123");
		View root = openDrawerItem(home, MY_PROFILE);
		// One seeded received cube plus the three just posted gives 4.
		assertEquals("4 Star Received", flat(root, R.id.txtCubeRecieved));
		XListView list = root.findViewById(R.id.lvMPCubeFeed);

		click(root, R.id.txtCubeSent);
		assertEquals(3, cubesShown(root, R.id.hsvMPCubeFeedList));
		// Page one holds five entries: the three new ones, 8 and 7. The sent tab therefore finds
		// only 7 there.
		assertEquals(List.of("7"), feedShown(root));

		// The second page supplies 3 and 1, appended after 7.
		loadMore(list);
		assertEquals(List.of("7", "3", "1"), feedShown(root));

		// Page 3 is empty: the list stays, and asking again says there is no more.
		loadMore(list);
		assertEquals(List.of("7", "3", "1"), feedShown(root));
		// The footer click sends no request. It only shows the toast, and the footer text returns
		// to Load more.
		footer(list).performClick();
		waitIdle();
		assertEquals("No more records found", ShadowToast.getTextOfLatestToast());
		assertEquals("Load more", ((TextView) footer(list)).getText().toString());
		assertEquals(List.of("7", "3", "1"), feedShown(root));

		// Coming back from an entry's comments reloads page 1, and the next page comes again.
		list.getAdapter().getView(0, null, list).findViewById(R.id.txtNoOfComment).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		waitIdle();
		assertEquals(List.of("7"), feedShown(root));
		loadMore(list);
		assertEquals(List.of("7", "3", "1"), feedShown(root));

		// Switching tabs restarts paging, so the next page comes again.
		click(root, R.id.txtCubeRecieved);
		click(root, R.id.txtCubeSent);
		assertEquals(List.of("7"), feedShown(root));
		loadMore(list);
		assertEquals(List.of("7", "3", "1"), feedShown(root));
	}

	@Test
	public void feedPageWithoutTheTabsCubesShowsNoCubeAndTheOtherTabShowsItsFeedAgain() throws Exception {
		// Five newer cubes to Alice fill the first page, so it holds none she sent.
		for (int day = 20; day < 25; day++) {
			cubeToAlice("2", "2026-12-" + day + " 10:00:00");
		}
		HomeActivity home = signIn("alice@example.com", "alice123");
		View root = openDrawerItem(home, MY_PROFILE);
		assertEquals(5, feedShown(root).size());

		click(root, R.id.txtCubeSent);
		assertEquals(3, cubesShown(root, R.id.hsvMPCubeFeedList));
		// The strip still shows the three sent cubes, but page one holds none of their entries, so
		// textNoCube appears.
		assertEquals(View.VISIBLE, root.findViewById(R.id.textNoCube).getVisibility());

		click(root, R.id.txtCubeRecieved);
		assertEquals(View.GONE, root.findViewById(R.id.textNoCube).getVisibility());
		assertEquals(5, feedShown(root).size());
	}

	@Test
	public void aTabWithNoCubesShowsNoneOfTheOtherTabsFeed() throws Exception {
		// Frank has sent one cube and received none.
		cubeToAlice("6", "2026-12-20 10:00:00");
		HomeActivity home = signIn("frank@example.com", "frank123");
		View root = openDrawerItem(home, MY_PROFILE);
		click(root, R.id.txtCubeSent);
		assertEquals(1, feedShown(root).size());

		click(root, R.id.txtCubeRecieved);
		assertEquals(View.VISIBLE, root.findViewById(R.id.txtMPCubesNotAvailable).getVisibility());
		// The received tab must not keep listing the sent tab's entry.
		assertEquals(List.of(), feedShown(root));
	}

	@Test
	public void tabsWithNoCubesShowNotAvailable() {
		// Frank has sent and received nothing.
		HomeActivity home = signIn("frank@example.com", "frank123");
		View root = openDrawerItem(home, MY_PROFILE);
		assertEquals("Frank Fox", text(root, R.id.txtMyName));
		assertEquals("0 Star Received", flat(root, R.id.txtCubeRecieved));
		assertEquals("0 Star Sent", flat(root, R.id.txtCubeSent));
		assertEquals(View.VISIBLE, root.findViewById(R.id.txtMPCubesNotAvailable).getVisibility());
		assertEquals(0, cubesShown(root, R.id.hsvMPCubeFeedList));

		click(root, R.id.txtCubeSent);
		assertEquals(View.VISIBLE, root.findViewById(R.id.txtMPCubesNotAvailable).getVisibility());
		assertEquals(0, cubesShown(root, R.id.hsvMPCubeFeedList));
		assertEquals(List.of(), feedShown(root));
	}
}
