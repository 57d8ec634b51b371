package app.tormeren.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.activity.HomeActivity;

import org.junit.Test;

/** Job 14, Cube translator: the company's cubes, and the chosen cube's pages by job title. */
public class CubeTranslatorFragmentTest extends AppTest {

	@Test
	public void choosingACubeShowsItsPagePlusOnePagePerJobTitle() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		openDrawerItem(home, 4);
		waitIdle();
		assertEquals("Cube Translator", text(home.getWindow().getDecorView(), R.id.txtHeaderLeft));

		GridView grid = home.findViewById(R.id.gvCTCubes);
		ViewPager pager = home.findViewById(R.id.vpCTPages);
		assertEquals(5, grid.getAdapter().getCount());

		// The first cube (Teamwork) is chosen at start: its own page, then the newest example for
		// each receiver job title (cubes to a team have no job title and are left out).
		assertSelected(grid, 0);
		assertEquals(4, pager.getAdapter().getCount());
		View own = page(pager, 0);
		assertEquals("Teamwork", text(own, R.id.txtCTCubeName));
		assertEquals("Given to someone who pitched in, shared the load and helped others succeed.",
				text(own, R.id.txtCTCubeJobDesc));
		assertEquals(View.GONE, own.findViewById(R.id.llCTCubeDesc).getVisibility());
		assertJobPage(page(pager, 1), "Alice Anders", "Engineering Manager", "Stayed late to help us fix the outage.");
		assertJobPage(page(pager, 2), "Carol Chen", "Android Developer", "Jumped in to help with the flaky test suite.");
		assertJobPage(page(pager, 3), "Bob Brown", "Backend Developer", "Thanks for pairing with me on the deploy pipeline!");

		// Choosing Innovation moves the selection and swaps the pages.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertSelected(grid, 1);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Innovation", text(page(pager, 0), R.id.txtCTCubeName));
		assertJobPage(page(pager, 1), "Carol Chen", "Android Developer", "Built a prototype of the cube reports in two days.");

		// A cube nobody has received yet has only its own page.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Learning", text(page(pager, 0), R.id.txtCTCubeName));
	}

	/** The selected cube's image container is hidden; the others show. */
	private static void assertSelected(GridView grid, int selected) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			assertEquals("cube " + i, i == selected ? View.GONE : View.VISIBLE,
					row.findViewById(R.id.llCubeImageContainer).getVisibility());
		}
	}

	private static void assertJobPage(View page, String receiver, String job, String example) {
		assertEquals(View.GONE, page.findViewById(R.id.txtCTCubeName).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.llCTCubeDesc).getVisibility());
		assertEquals(receiver, text(page, R.id.txtCTReceiverName));
		assertEquals(job, text(page, R.id.txtCTReceiverJob));
		assertEquals(example, text(page, R.id.txtCTCubeJobDesc));
	}

	/** The page the pager's adapter builds for a position (the pager's own call). */
	private static View page(ViewPager pager, int position) {
		PagerAdapter adapter = pager.getAdapter();
		View page = (View) adapter.instantiateItem(pager, position);
		adapter.destroyItem(pager, position, page);
		return page;
	}
}
