/*
 * Checks the Teams drawer screen. It shows the signed-in member's team name, description, received
 * counter and recent-cube strip, then a member list in which each row has its own received and
 * sent tabs and cube popups. memberRows builds every member row from the list adapter, and
 * memberNames reads the names from those rows. searchTeam types into the search box, waits until
 * the wanted team is the only suggestion and taps it, after which the whole screen shows that
 * team.
 */
package app.tormeren.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 12: one's team from the drawer item "Teams", its members, and searching another team. */
public class TeamsFragmentTest extends AppTest {

	/**
	 * Drawer position of Teams, passed to openDrawerItem.
	 */
	private static final int TEAMS = 2;

	private static List<View> memberRows(View root) {
		ListView list = root.findViewById(R.id.lvTFTeamMemberList);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView inflates a fresh row on every call, so each memberRows call
			// yields new views. A test that taps a row must keep that row.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static List<String> memberNames(View root) {
		List<String> names = new ArrayList<>();
		for (View row : memberRows(root)) {
			names.add(text(row, R.id.txtTFTeamMemberName));
		}
		return names;
	}

	/** Types in the team search box and taps the suggestion of that team. */
	private static void searchTeam(View root, String typed, String team) {
		AutoCompleteTextView box = root.findViewById(R.id.actxtSearchTeam);
		// The box's parent is passed to getView only so that suggestion rows can inflate.
		ViewGroup parent = (ViewGroup) box.getParent();
		// The adapter is taken before setText so the wait below polls the same object the filter
		// fills.
		ListAdapter adapter = box.getAdapter();
		box.setText(typed);
		// The filter finishes later, so this waits for a single suggestion with the team's name
		// instead of reading the adapter at once.
		waitUntil(() -> adapter.getCount() == 1
				&& team.equals(text(adapter.getView(0, null, parent), R.id.txtPersonOrTeamName)));
		adapter.getView(0, null, parent).findViewById(R.id.rlPersonOrTeam).performClick();
		waitIdle();
	}

	@Test
	public void teamsShowsOwnTeamCubesMembersAndASearchedTeam() {
		HomeActivity home = signIn("carol@example.com", "carol123");
		View root = openDrawerItem(home, TEAMS);
		assertEquals("Mobile", text(root, R.id.txtTFTeamName));
		assertEquals("Builds the Android and iOS apps", text(root, R.id.txtTFTeamDesc));
		assertEquals("1 Stars Received", text(root, R.id.txtTFCubeRecieved));
		assertEquals(1, cubesShown(root, R.id.hvTFRecentCubes));
		PopupWindow teamPopup = tapFirstCube(root, R.id.hvTFRecentCubes);
		assertEquals("Innovation", text(teamPopup.getContentView(), R.id.txtVPCubeName));
		assertEquals("The offline sync design is brilliant.", text(teamPopup.getContentView(), R.id.txtVPCubeDesc));
		teamPopup.dismiss();

		// Members, each with received and sent tabs and a cube popup.
		assertEquals(List.of("Alice Anders", "Carol Chen", "Erin Evans"), memberNames(root));
		// Index 1 is the signed-in member: two cubes received, one sent.
		View carol = memberRows(root).get(1);
		assertEquals("2 Star Received", flat(carol, R.id.txtTFMemberCubeReceived));
		assertEquals("1 Star Sent", flat(carol, R.id.txtTFMemberCubeSent));
		assertEquals(2, cubesShown(carol, R.id.hsvMembersCubeSR));
		PopupWindow received = tapFirstCube(carol, R.id.hsvMembersCubeSR);
		assertEquals("Jumped in to help with the flaky test suite.", text(received.getContentView(), R.id.txtVPCubeDesc));
		received.dismiss();
		// The sent tab swaps that row's strip to its one sent cube, affecting that row alone.
		carol.findViewById(R.id.txtTFMemberCubeSent).performClick();
		assertEquals(1, cubesShown(carol, R.id.hsvMembersCubeSR));
		PopupWindow sent = tapFirstCube(carol, R.id.hsvMembersCubeSR);
		assertEquals("Ownership", text(sent.getContentView(), R.id.txtVPCubeName));
		assertEquals("Owned the release checklist from start to finish.", text(sent.getContentView(), R.id.txtVPCubeDesc));
		sent.dismiss();

		// Searching another team shows that team.
		searchTeam(root, "fiel", "Field Sales");
		// The header, counter and member list all switch to the searched team.
		assertEquals("Field Sales", text(root, R.id.txtTFTeamName));
		assertEquals("Finds new customers and looks after the ones we have", text(root, R.id.txtTFTeamDesc));
		assertEquals("1 Stars Received", text(root, R.id.txtTFCubeRecieved));
		assertEquals(List.of("Dave Diaz", "Frank Fox"), memberNames(root));
	}

	@Test
	public void memberAndTeamWithoutCubesShowNone() {
		HomeActivity home = signIn("carol@example.com", "carol123");
		View root = openDrawerItem(home, TEAMS);

		// Frank, of Field Sales, has neither received nor sent a cube.
		searchTeam(root, "fiel", "Field Sales");
		// Index 1 of the searched team has no cubes on either tab.
		View frank = memberRows(root).get(1);
		assertEquals("0 Star Received", flat(frank, R.id.txtTFMemberCubeReceived));
		assertEquals(View.VISIBLE, frank.findViewById(R.id.txtMemberCubesNotAvailable).getVisibility());
		assertEquals(0, cubesShown(frank, R.id.hsvMembersCubeSR));
		frank.findViewById(R.id.txtTFMemberCubeSent).performClick();
		assertEquals(View.VISIBLE, frank.findViewById(R.id.txtMemberCubesNotAvailable).getVisibility());
		// A fresh row for index 0 still shows its cube, so the empty state belongs to one row
		// only.
		View dave = memberRows(root).get(0);
		assertEquals(View.GONE, dave.findViewById(R.id.txtMemberCubesNotAvailable).getVisibility());
		assertEquals(1, cubesShown(dave, R.id.hsvMembersCubeSR));

		// Platform has received no cube: none of the previous team's cubes stay listed.
		searchTeam(root, "platf", "Platform");
		assertEquals("Platform", text(root, R.id.txtTFTeamName));
		assertEquals("0 Star Received", text(root, R.id.txtTFCubeRecieved));
		// The recent strip is emptied rather than left holding the previous team's cube.
		assertEquals(0, cubesShown(root, R.id.hvTFRecentCubes));
	}
}
