/*
 * Exercises the home feed's rows through the XListView adapter. open signs in and keeps the list.
 * Each test then builds rows with getView and taps their like count or delete control, checking
 * what the rebuilt rows show afterwards.
 */
package app.tormeren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.custom.PullUpDownListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The feed rows' own actions: like and unlike, and deleting one's own cube. */
public class CubeFeedAdapterTest extends AppTest {

	private XListView feed;

	private void open(String email, String password) {
		feed = signIn(email, password).getWindow().getDecorView().findViewById(R.id.lvCubeFeedList);
	}

	private int rows() {
		// The list counts its load-more footer as an item, so the footer is subtracted to leave
		// only feed rows.
		return feed.getCount() - feed.getFooterViewsCount();
	}

	private View row(int i) {
		// A null convertView makes the adapter inflate a fresh row, so each call shows the row's
		// current data after a click.
		return feed.getAdapter().getView(i, null, feed);
	}

	private List<String> messages() {
		List<String> all = new ArrayList<>();
		for (int i = 0; i < rows(); i++) {
			all.add(text(row(i), R.id.txtComment));
		}
		return all;
	}

	@Test
	public void likeAndUnlikeChangeCountAndLabel() {
		open("alice@example.com", "alice123");
		assertEquals("3 Like", text(row(0), R.id.txtNoOfLikes)); // post 8, liked by Carol, Dave and Erin

		// Liking raises the count by one and turns the label into Unlike. A second tap undoes
		// both.
		click(row(0), R.id.txtNoOfLikes);
		assertEquals("4 Unlike", text(row(0), R.id.txtNoOfLikes));

		click(row(0), R.id.txtNoOfLikes);
		assertEquals("3 Like", text(row(0), R.id.txtNoOfLikes));
	}

	@Test
	public void deleteIsOfferedOnlyOnOwnCubesAndRemovesTheRow() {
		open("alice@example.com", "alice123");
		// Page one: 8 (Bob), 6 (Erin), 7 (Alice), 5 (Dave), 4 (Carol).
		for (int i : new int[] {0, 1, 3, 4}) {
			assertEquals(View.GONE, row(i).findViewById(R.id.txtCubeDelete).getVisibility());
		}
		// Only index 2, the signed-in user's own post 7, offers delete.
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.txtCubeDelete).getVisibility());

		click(row(2), R.id.txtCubeDelete);
		assertEquals(4, rows());
		assertFalse(messages().contains("Built a prototype of the cube reports in two days."));
		// After the removal the rows below move up one: the former index 3 entry now sits at index
		// 2.
		assertEquals("Best quarter ever, team!", text(row(2), R.id.txtComment));
	}

	@Test
	public void deletedCubeStaysGoneWhenTheNextPageLoads() {
		open("alice@example.com", "alice123");
		click(row(2), R.id.txtCubeDelete); // post 7
		// The deleted entry must stay out of the merged list once page two is appended.
		loadMore(feed);
		assertFalse(messages().contains("Built a prototype of the cube reports in two days."));
	}
}
