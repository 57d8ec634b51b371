/*
 * Drives the comment screen of feed entry 8 from the home feed. Each test signs in, taps that
 * entry's comment count, and builds CommentOnCubeActivity from the intent the feed started, so the
 * screen gets exactly the extras the feed put there. Comment rows are read by asking the list's
 * adapter for fresh views rather than looking at laid-out children, so scrolling and layout don't
 * matter. Later checks reopen the screen to see what the server kept, so the order of steps inside
 * each test matters.
 */
package app.tormeren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.tormeren.AppTest;
import app.tormeren.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: the comments of a feed entry, opened from its row; adding and deleting a comment. */
public class CommentOnCubeActivityTest extends AppTest {

	/** Taps the row's comment count and starts the activity the feed asked for. */
	private static CommentOnCubeActivity openComments(HomeActivity home, String feedId) {
		feedRow(home, feedId).findViewById(R.id.txtNoOfComment).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CommentOnCubeActivity.class.getName(), intent.getComponent().getClassName());
		// The component check first catches a row that opens a different screen; waitIdle after
		// setup lets the comment list finish loading before rows are read.
		CommentOnCubeActivity comments = Robolectric.buildActivity(CommentOnCubeActivity.class, intent).setup().get();
		waitIdle();
		return comments;
	}

	private static View commentRow(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.lvCommentList);
		// A null convertView makes the adapter inflate a new row on each call, so any position
		// below the adapter's count works even if the list was never laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** The comment rows as "name: text". */
	private static List<String> shownComments(Activity activity) {
		ListView list = activity.findViewById(R.id.lvCommentList);
		List<String> shown = new ArrayList<>();
		// The null-adapter check yields an empty list while no comments are bound, instead of
		// failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = commentRow(activity, i);
			shown.add(text(row, R.id.txtCCommentorName) + ": " + text(row, R.id.txtCComment));
		}
		return shown;
	}

	@Test
	public void commentAddedFromFeedRowShowsWithTheOthersAndCanBeDeleted() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		assertEquals("1 Comments", text(feedRow(home, "8"), R.id.txtNoOfComment));
		CommentOnCubeActivity comments = openComments(home, "8");
		View root = comments.getWindow().getDecorView();
		assertEquals("Bob Brown", text(root, R.id.txtPosterName));
		assertEquals("Alice Anders", text(root, R.id.txtRecieverName));
		assertEquals("Stayed late to help us fix the outage.", text(root, R.id.txtComment));
		assertEquals("Alice Anders", text(root, R.id.txtCommentorName));
		assertEquals(List.of("Alice Anders: Much appreciated, Bob."), shownComments(comments));

		type(comments, R.id.edComment, "Glad it held overnight");
		click(root, R.id.btnSubmitComment);
		// The emptied field shows the comment was accepted, and the new comment is appended after
		// the existing one.
		assertEquals("", text(root, R.id.edComment));
		assertEquals(List.of("Alice Anders: Much appreciated, Bob.", "Alice Anders: Glad it held overnight"),
				shownComments(comments));

		// Back returns RESULT_OK, and the feed reloads with the new count.
		click(root, R.id.imbHeaderLeftBack);
		assertTrue(comments.isFinishing());
		// The finished screen's result is handed back to home by hand; home then reloads the feed,
		// and the count goes from 1 to 2.
		shadowOf(home).receiveResult(comments.getIntent(), shadowOf(comments).getResultCode(),
				shadowOf(comments).getResultIntent());
		waitIdle();
		assertEquals("2 Comments", text(feedRow(home, "8"), R.id.txtNoOfComment));

		// The delete icon of the first row removes that comment, here and on the server.
		CommentOnCubeActivity again = openComments(home, "8");
		commentRow(again, 0).findViewById(R.id.txtCDelete).performClick();
		waitIdle();
		assertEquals(List.of("Alice Anders: Glad it held overnight"), shownComments(again));
		// A freshly opened screen rereads the comments, so this second check shows the deletion
		// reached the server and was not only removed from the adapter.
		assertEquals(List.of("Alice Anders: Glad it held overnight"), shownComments(openComments(home, "8")));
	}

	@Test
	public void emptyOrBlankCommentIsRefusedAndNotSent() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		CommentOnCubeActivity comments = openComments(home, "8");
		View root = comments.getWindow().getDecorView();
		String refusal = comments.getString(R.string.msgMessageEmpty);

		click(root, R.id.btnSubmitComment);
		assertEquals(refusal, message());
		type(comments, R.id.edComment, "   ");
		click(root, R.id.btnSubmitComment);
		// An empty field and three spaces both end in the same refusal text from resources.
		assertEquals(refusal, message());

		// Nothing reached the server: the entry still has its one comment.
		assertEquals(List.of("Alice Anders: Much appreciated, Bob."), shownComments(openComments(home, "8")));
	}

	@Test
	public void deletingSomeoneElsesCommentShowsTheServerRefusalAndKeepsIt() {
		// Carol neither wrote Alice's comment nor posted Bob's cube.
		HomeActivity home = signIn("carol@example.com", "carol123");
		CommentOnCubeActivity comments = openComments(home, "8");
		commentRow(comments, 0).findViewById(R.id.txtCDelete).performClick();
		waitIdle();
		// This text comes from the server's answer, unlike the refusal strings read from resources
		// above.
		assertEquals("You can only delete your own comments", message());
		assertEquals(List.of("Alice Anders: Much appreciated, Bob."), shownComments(comments));
	}
}
