/*
 * Signs in as the admin account, opens the drawer's Reports item, taps one report entry, and
 * builds ReportActivity from the intent it started, checking that the intent names the report
 * kind. Report content is read from the adapters (list rows, the grid legend, the expandable
 * board) by inflating fresh views, so layout doesn't matter. waitLoaded follows every build and
 * every range change, because report data arrives after setup; the grid reports are waited on
 * through their adapter. The range dialog is driven by setting wheel positions directly, with the
 * year wheel offset from the current year.
 */
package app.tormeren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.custom.datepicker.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 13, Reports: the drawer's Reports item, each report screen, and the date range. */
public class ReportActivityTest extends AppTest {

	@Test
	public void userActivityListsPeopleWithoutCubes() {
		ReportActivity report = openReport(openReportsAsAdmin(), R.id.txtUserActivity, "UserActivity");
		assertEquals("User Activity", text(root(report), R.id.txtHeaderCenter));
		// Frank is the only one who neither received nor sent a cube.
		assertEquals(Arrays.asList("Frank Fox"), names(report, R.id.lvRUACubeRecieved));
		assertEquals(Arrays.asList("Frank Fox"), names(report, R.id.lvRUACubeSent));
	}

	@Test
	public void cubeBoardShowsCubeOfTheWeekAndRanksTiesTogether() {
		ReportActivity report = openReport(openReportsAsAdmin(), R.id.txtCubeBoard, "CubeBoard");
		View root = root(report);
		assertEquals("Cube Board", text(root, R.id.txtHeaderCenter));

		// Cube of the week (Dec 9-15): Carol received two, Teamwork was given most; a tap on an
		// image shows its caption only.
		click(root, R.id.imvCubeOfWeekUser);
		// Tapping one image shows its caption and hides the other, so only one caption is visible
		// at a time.
		assertEquals(View.VISIBLE, root.findViewById(R.id.txtCubeOfWeekUser).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.txtCubeOfWeekCube).getVisibility());
		assertEquals("Carol Chen", text(root, R.id.txtCubeOfWeekUser));
		click(root, R.id.imvCubeOfWeekCube);
		assertEquals(View.GONE, root.findViewById(R.id.txtCubeOfWeekUser).getVisibility());
		assertEquals("Teamwork", text(root, R.id.txtCubeOfWeekCube));

		// Equal counts share a rank and the next count takes the next rank (no gaps).
		Map<String, String> board = board(report);
		// Three group/child pairs: received per person, received per team, and sent per person.
		assertEquals(3, board.size());
		// Dense ranking: counts 2,1,1,1,1 give ranks 1,2,2,2,2; in the sent list, counts 3,2,1,1,1
		// give 1,2,3,3,3.
		assertEquals("1 Carol Chen(2), 2 Alice Anders(1), 2 Bob Brown(1), 2 Dave Diaz(1), 2 Erin Evans(1)",
				board.get("Stars Recieved/People"));
		assertEquals("1 Mobile(4), 2 Platform(2), 2 Field Sales(2)", board.get("Stars Recieved/Team"));
		assertEquals("1 Alice Anders(3), 2 Bob Brown(2), 3 Carol Chen(1), 3 Dave Diaz(1), 3 Erin Evans(1)",
				board.get("Stars Sent/People"));
	}

	@Test
	public void cubesByValueDivisionAndTeamShowSharesOfTheTotal() {
		HomeActivity home = openReportsAsAdmin();
		ReportActivity byValue = openReport(home, R.id.txtCubeByValue, "CubeByValue");
		assertEquals("Cubes by Value", text(root(byValue), R.id.txtHeaderCenter));
		// Shares are percentages of all 8 cubes: 4 give 50.0, 2 give 25.0, and 1 gives 12.5.
		assertEquals(Arrays.asList("Teamwork(50.0)", "Innovation(25.0)", "Customer Focus(12.5)", "Ownership(12.5)"),
				legend(byValue));

		ReportActivity byDivision = openReport(home, R.id.txtCubeByDivision, "CubeByDivision");
		assertEquals("Cubes by Division", text(root(byDivision), R.id.txtHeaderCenter));
		assertEquals(Arrays.asList("Engineering(75.0)", "Sales(25.0)"), legend(byDivision));

		ReportActivity byTeam = openReport(home, R.id.txtCubeByTeam, "CubeByTeam");
		assertEquals("Cubes by Team", text(root(byTeam), R.id.txtHeaderCenter));
		// This legend is not in share order: 25.0 comes before 50.0.
		assertEquals(Arrays.asList("Platform(25.0)", "Mobile(50.0)", "Field Sales(25.0)"), legend(byTeam));
	}

	@Test
	public void cubesOverTimeDrawsChartAndReadsOutTheMonthUnderTheFinger() {
		ReportActivity report = openReport(openReportsAsAdmin(), R.id.txtCubeOverTime, "CubeOverTime");
		View root = root(report);
		assertEquals("Cubes over Time", text(root, R.id.txtHeaderCenter));
		String total = "Total Stars 8\nbetween Sep 2026 and Dec 2026";
		assertEquals(total, text(root, R.id.txtCubeValueOnTouch));
		View chart = root.findViewById(R.id.llChart);
		// The chart is the single child of llChart and has been laid out, so its width can be used
		// to place a touch.
		assertEquals(1, ((ViewGroup) chart).getChildCount());
		assertTrue(chart.getWidth() > 0);

		// Four months Sep..Dec across the chart: 60% of the width is the third, November (1 cube).
		float x = chart.getWidth() * 0.6f;
		float y = chart.getHeight() / 2f;
		touch(chart, MotionEvent.ACTION_DOWN, x, y);
		// The readout and the moving line are checked after a MOVE at the point where DOWN landed.
		touch(chart, MotionEvent.ACTION_MOVE, x, y);
		assertEquals("1 Stars\nin Nov 2026", text(root, R.id.txtCubeValueOnTouch));
		assertEquals(View.VISIBLE, root.findViewById(R.id.viewMovingLine).getVisibility());
		// Lifting the finger restores the total and hides the line.
		touch(chart, MotionEvent.ACTION_UP, x, y);
		assertEquals(total, text(root, R.id.txtCubeValueOnTouch));
		assertEquals(View.GONE, root.findViewById(R.id.viewMovingLine).getVisibility());
	}

	@Test
	public void dateRangeNarrowsEachReport() {
		// Oct 1 - Nov 30, 2026 holds posts 3, 4 and 5: Alice to Dave, Carol to Erin, Dave to Field Sales.
		HomeActivity home = openReportsAsAdmin();

		ReportActivity users = openReport(home, R.id.txtUserActivity, "UserActivity");
		// Months and days are given counting from 1 here; setWheels turns them into wheel
		// positions.
		pickRange(users, 2026, 10, 1, 2026, 11, 30);
		assertEquals(Arrays.asList("Alice Anders", "Bob Brown", "Carol Chen", "Frank Fox"),
				names(users, R.id.lvRUACubeRecieved));
		assertEquals(Arrays.asList("Bob Brown", "Erin Evans", "Frank Fox"), names(users, R.id.lvRUACubeSent));

		ReportActivity board = openReport(home, R.id.txtCubeBoard, "CubeBoard");
		pickRange(board, 2026, 10, 1, 2026, 11, 30);
		assertEquals("1 Dave Diaz(1), 1 Erin Evans(1)", board(board).get("Stars Recieved/People"));
		assertEquals("1 Alice Anders(1), 1 Carol Chen(1), 1 Dave Diaz(1)", board(board).get("Stars Sent/People"));

		ReportActivity byValue = openReport(home, R.id.txtCubeByValue, "CubeByValue");
		pickRange(byValue, 2026, 10, 1, 2026, 11, 30);
		// Three cubes with one per value: each share is 1 of 3, shown as 33.33.
		assertEquals(Arrays.asList("Teamwork(33.33)", "Customer Focus(33.33)", "Ownership(33.33)"), legend(byValue));

		ReportActivity overTime = openReport(home, R.id.txtCubeOverTime, "CubeOverTime");
		pickRange(overTime, 2026, 10, 1, 2026, 11, 30);
		// The total counts only the three cubes in range, and the months named are the range's
		// first and last.
		assertEquals("Total Stars 3\nbetween Oct 2026 and Nov 2026", text(root(overTime), R.id.txtCubeValueOnTouch));
	}

	@Test
	public void generalUserHasNoReportsItem() {
		HomeActivity home = signIn("bob@example.com", "bob12345");
		ListView drawer = home.findViewById(R.id.lvDrawerList);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			titles.add(text(drawer.getAdapter().getView(i, null, drawer), R.id.txtNavTitle));
		}
		// Without Reports the drawer has five entries, so every entry after Teams moves up one
		// position.
		assertEquals(Arrays.asList("Home", "My Profile", "Teams", "Cube Translator", "Settings"), titles);

		// Position 3 is then the Cube Translator.
		openDrawerItem(home, 3);
		assertEquals("Cube Translator", text(root(home), R.id.txtHeaderLeft));
		assertEquals(5, ((GridView) home.findViewById(R.id.gvCTCubes)).getAdapter().getCount());
	}

	// ---- helpers ----

	/** Signs in as the admin and opens the drawer's Reports item (position 3). */
	private static HomeActivity openReportsAsAdmin() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		// Position 3 is Reports only for the admin; for a general user it is the Cube Translator.
		openDrawerItem(home, 3);
		return home;
	}


	/** Taps a report entry on the Reports screen and opens the ReportActivity it starts. */
	private static ReportActivity openReport(HomeActivity home, int entryId, String kind) {
		click(root(home), entryId);
		// The started intent is read from the shadow and built by hand; its "report" extra names
		// the kind.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(kind, next.getStringExtra("report"));
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
		waitLoaded(report);
		return report;
	}

	/** The by-value/division/team report shows no progress dialog, so wait for its legend. */
	private static void waitLoaded(ReportActivity report) {
		waitIdle();
		// Only the by-value, by-division and by-team screens have gvGridList; the other reports
		// rely on waitIdle alone.
		if (report.findViewById(R.id.gvGridList) != null) {
			waitUntil(() -> ((GridView) report.findViewById(R.id.gvGridList)).getAdapter() != null);
		}
	}

	/** Picks the range in the header's date dialog and presses Done. */
	private static void pickRange(ReportActivity report, int y1, int m1, int d1, int y2, int m2, int d2) {
		click(root(report), R.id.imvHeaderRight);
		// The latest dialog is the one the header button just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		setWheels(dialog, R.id.dpStartYear, R.id.dpStartMonth, R.id.dpStartDay, y1, m1, d1);
		setWheels(dialog, R.id.dpEndYear, R.id.dpEndMonth, R.id.dpEndDay, y2, m2, d2);
		dialog.findViewById(R.id.dpDone).performClick();
		// Done must close the dialog; waitLoaded then waits for the report to reload for the new
		// range.
		assertFalse(dialog.isShowing());
		waitLoaded(report);
	}

	private static void setWheels(Dialog dialog, int yearId, int monthId, int dayId, int y, int m, int d) {
		// The year wheel starts at this year, in the middle of its span.
		WheelView year = dialog.findViewById(yearId);
		// The year wheel's position is shifted by the difference from the current year: if the
		// current year sits at item 50, a year one earlier becomes item 49. Months and days are
		// shifted down by one, so month 10 is item 9.
		year.setCurrentItem(year.getCurrentItem() + y - Calendar.getInstance().get(Calendar.YEAR));
		((WheelView) dialog.findViewById(monthId)).setCurrentItem(m - 1);
		((WheelView) dialog.findViewById(dayId)).setCurrentItem(d - 1);
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static List<String> names(ReportActivity report, int listId) {
		ListView list = report.findViewById(listId);
		List<String> names = new ArrayList<>();
		// Each entry is the txtCComment text of a row; a list with no adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.txtCComment));
		}
		return names;
	}

	private static List<String> legend(ReportActivity report) {
		GridView grid = report.findViewById(R.id.gvGridList);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			items.add(text(grid.getAdapter().getView(i, null, grid), R.id.txtGridCubeNamePer));
		}
		return items;
	}

	/** "group/child" to "rank name(count), ..." as the board's rows show them. */
	private static Map<String, String> board(ReportActivity report) {
		ExpandableListView elv = report.findViewById(R.id.elvCubeBoard);
		ExpandableListAdapter adapter = elv.getExpandableListAdapter();
		Map<String, String> board = new HashMap<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			String group = text(adapter.getGroupView(g, true, null, elv), R.id.txtParentTitle);
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// isLastChild is true only for the group's last child, matching what
				// ExpandableListView itself passes.
				View child = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, elv);
				ListView rows = child.findViewById(R.id.lvChildItemList);
				List<String> ranked = new ArrayList<>();
				for (int i = 0; i < rows.getAdapter().getCount(); i++) {
					View row = rows.getAdapter().getView(i, null, rows);
					// Every ranked row must have a plain white ColorDrawable background; any other
					// drawable type fails the cast.
					assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
					ranked.add(text(row, R.id.txtCRank) + " " + text(row, R.id.txtCCommentorName));
				}
				// Keys join the group and child titles, as in "Stars Sent/People".
				board.put(group + "/" + text(child, R.id.txtChildTitle), String.join(", ", ranked));
			}
		}
		return board;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0; the event is recycled after
		// dispatch because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
