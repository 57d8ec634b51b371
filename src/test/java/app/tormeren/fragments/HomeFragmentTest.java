/*
 * Runs the home screen's feed fragment end to end. open signs in and stores the activity, its
 * decor view, the HomeFragment in frame_container and the feed list in fields that every helper
 * reads. The tests cover paging with load more, narrowing the feed to a picked person or team, and
 * likes seen from another screen. Sending a cube is covered too: recipients come from a suggestion
 * list, the cube from a dialog fragment tagged dialog, and submitting checks recipients, then
 * message, then cube. Later tests turn off the network or recreate the activity to see what the
 * screen keeps.
 */
package app.tormeren.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.activity.HomeActivity;
import app.tormeren.adapter.SearchPersonTeamAdapter;
import app.tormeren.custom.PullUpDownListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test works on one signed-in home screen held in the fields below. open must run before any
 * helper, because all of them read these fields.
 */
public class HomeFragmentTest extends AppTest {

	private HomeActivity home;
	private View root;
	private HomeFragment fragment;
	private XListView feed;

	private void open(String email, String password) {
		home = signIn(email, password);
		root = home.getWindow().getDecorView();
		fragment = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.frame_container);
		feed = root.findViewById(R.id.lvCubeFeedList);
	}

	private int rows() {
		// Before any page has arrived the feed may have no adapter, so 0 is returned instead of
		// throwing. Otherwise the load-more footer is subtracted.
		return feed.getAdapter() == null ? 0 : feed.getCount() - feed.getFooterViewsCount();
	}

	private View row(int i) {
		return feed.getAdapter().getView(i, null, feed);
	}

	/** Types into a suggestion box and returns the names suggested once the filter has run. */
	private List<String> suggest(int box, String typed, SearchPersonTeamAdapter adapter) {
		// Filtering does not finish inside type, so waitIdle runs before the adapter is read.
		// Reading earlier could return the previous suggestions.
		type(home, box, typed);
		waitIdle();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The decor view serves only as the parent getView inflates against. The row is never
			// attached to it.
			names.add(text(adapter.getView(i, null, (ViewGroup) root), R.id.txtPersonOrTeamName));
		}
		return names;
	}

	/** Types into a suggestion box and taps the view of its single suggestion. */
	private void pick(int box, String typed, String name, SearchPersonTeamAdapter adapter, int viewId) {
		// Requiring exactly one suggestion makes a loose filter fail here, before the wrong row
		// can be tapped.
		assertEquals(List.of(name), suggest(box, typed, adapter));
		// viewId depends on the box: the recipient box uses addperson_btn and the feed search uses
		// rlPersonOrTeam.
		adapter.getView(0, null, (ViewGroup) root).findViewById(viewId).performClick();
		waitIdle();
	}

	private void addRecipient(String typed, String name) {
		pick(R.id.actxtTeamOrPersonSearch, typed, name, fragment.searchPersonTeamAdapter, R.id.addperson_btn);
	}

	private ListView selectionDialogList() {
		click(root, R.id.txtSelectedPersonTeam);
		// The list is read from the most recently shown dialog, so nothing else may open a dialog
		// between the click and this lookup.
		return ShadowDialog.getLatestDialog().findViewById(R.id.lvSelectedPerson);
	}

	private DialogFragment picker() {
		// Returns null once the picker is dismissed, which the send test relies on to prove that
		// choosing closed it.
		return (DialogFragment) home.getFragmentManager().findFragmentByTag("dialog");
	}

	private ListView openCubePicker() {
		click(root, R.id.imvSubCubeImage);
		return picker().getDialog().findViewById(R.id.lvSelectCube);
	}

	private static void choose(ListView cubes, int i) {
		// Passing the row's own view, position and id gives the list's item listener what a real
		// tap would.
		cubes.performItemClick(item(cubes, i), i, cubes.getItemIdAtPosition(i));
		waitIdle();
	}

	private static View item(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void feedShowsRowsAndLoadsMore() {
		open("alice@example.com", "alice123");
		assertEquals(5, rows());
		View first = row(0); // post 8: Bob to Alice, liked by three, one comment
		assertEquals("Bob Brown", text(first, R.id.txtPosterName));
		assertEquals("Alice Anders", text(first, R.id.txtRecieverName));
		assertEquals("Stayed late to help us fix the outage.", text(first, R.id.txtComment));
		assertEquals("Cubed:2026-12-15 17:30:00", text(first, R.id.txtCubeDate));
		assertEquals("3 Like", text(first, R.id.txtNoOfLikes));
		assertEquals("1 Comments", text(first, R.id.txtNoOfComment));
		assertEquals("Teamwork", text(first, R.id.txtCubeNameMoving));

		// The second page appends three rows below the first five, so the oldest entry ends up
		// last, at index 7.
		loadMore(feed);
		assertEquals(8, rows());
		assertEquals("Thanks for pairing with me on the deploy pipeline!", text(row(7), R.id.txtComment));
	}

	@Test
	public void endOfPagingStopsLoadMore() {
		open("alice@example.com", "alice123");
		loadMore(feed); // page 2: the last three
		// A page that reports no records adds nothing but marks the end of paging.
		loadMore(feed); // page 3: "no records available"
		assertEquals(8, rows());
		// The next call sends no request and only shows a toast. The reset clears earlier toasts
		// so the check reads this one.
		ShadowToast.reset();
		loadMore(feed); // no request: the user is told
		assertEquals("No more records found", ShadowToast.getTextOfLatestToast());
		assertEquals(8, rows());
	}

	@Test
	public void searchByPersonListsTheirCubesAndClearingBringsBackTheFeed() {
		open("alice@example.com", "alice123");
		pick(R.id.svCubeFeedTeam, "car", "Carol", fragment.feedSearchAdapter, R.id.rlPersonOrTeam);
		assertEquals("Carol", text(root, R.id.svCubeFeedTeam));
		// Searching a person lists cubes they received and cubes they sent: three rows here, the
		// one they posted being last.
		assertEquals(3, rows()); // posts 6 and 7 to Carol, post 4 from her
		assertEquals("Jumped in to help with the flaky test suite.", text(row(0), R.id.txtComment));
		assertEquals("Carol Chen", text(row(2), R.id.txtPosterName));

		// Clearing the box brings back the unfiltered first page, newest entry first.
		type(home, R.id.svCubeFeedTeam, "");
		waitIdle();
		assertEquals(5, rows());
		assertEquals("Bob Brown", text(row(0), R.id.txtPosterName));
	}

	@Test
	public void loadMoreAfterTypingWithoutAPickPagesTheFeed() {
		open("alice@example.com", "alice123");
		pick(R.id.svCubeFeedTeam, "car", "Carol", fragment.feedSearchAdapter, R.id.rlPersonOrTeam);
		type(home, R.id.svCubeFeedTeam, ""); // back to the feed, and the pick is forgotten
		waitIdle();
		type(home, R.id.svCubeFeedTeam, "zo");
		waitIdle();
		// With the pick forgotten, text that matches no pick does not narrow paging, so load more
		// pages the full feed to eight rows.
		loadMore(feed);
		assertEquals(8, rows());
	}

	@Test
	public void aLikedCubeReadsUnlikeInTheSearchedFeedAndInMyProfile() {
		open("alice@example.com", "alice123");
		// The like is given in the main feed, then read back in the search results and in the
		// profile's own list, so both must show the liked state.
		click(row(0), R.id.txtNoOfLikes); // post 8, Bob to Alice
		pick(R.id.svCubeFeedTeam, "bo", "Bob", fragment.feedSearchAdapter, R.id.rlPersonOrTeam);
		assertEquals("4 Unlike", text(feedRow(home, "8"), R.id.txtNoOfLikes));

		// Drawer index 1 is My Profile, and openDrawerItem returns that screen's root.
		ListView mine = openDrawerItem(home, 1).findViewById(R.id.lvMPCubeFeed);
		assertEquals("4 Unlike", text(item(mine, 0), R.id.txtNoOfLikes));
		click(item(mine, 0), R.id.txtNoOfLikes);
		assertEquals("3 Like", text(item(mine, 0), R.id.txtNoOfLikes));
	}

	@Test
	public void searchByTeamAndATeamWithNoCubes() {
		open("alice@example.com", "alice123");
		pick(R.id.svCubeFeedTeam, "mob", "Mobile", fragment.feedSearchAdapter, R.id.rlPersonOrTeam);
		assertEquals(1, rows());
		assertEquals("Mobile", text(row(0), R.id.txtRecieverName));
		ShadowToast.reset();
		// The team's only page is followed by a no-records page that keeps the row. The load more
		// after that only shows the toast.
		loadMore(feed); // "no records available" keeps the one row
		assertEquals(1, rows());
		loadMore(feed);
		assertEquals("No more records found", ShadowToast.getTextOfLatestToast());

		// Platform has received no cube: the list empties and offers no load more.
		pick(R.id.svCubeFeedTeam, "plat", "Platform", fragment.feedSearchAdapter, R.id.rlPersonOrTeam);
		assertEquals(0, rows());
		// An empty result also drops the footer, so load more is no longer offered.
		assertEquals(0, feed.getFooterViewsCount());
	}

	@Test
	public void sendCubeToAPersonTopsTheFeed() {
		open("alice@example.com", "alice123");
		addRecipient("bo", "Bob");
		addRecipient("mob", "Mobile");
		// The counter shows how many recipients are chosen, persons and teams alike.
		assertEquals("2", text(root, R.id.txtSelectedPersonTeam));

		ListView selected = selectionDialogList();
		assertEquals(2, selected.getAdapter().getCount());
		assertEquals("Bob", text(item(selected, 0), R.id.txtSelectedPersonName));
		assertEquals("Mobile", text(item(selected, 1), R.id.txtSelectedPersonName));
		// Removing a recipient inside the dialog updates the counter behind the still-open dialog.
		item(selected, 1).findViewById(R.id.imvPersonRemove).performClick();
		assertEquals("1", text(root, R.id.txtSelectedPersonTeam));
		ShadowDialog.getLatestDialog().dismiss();

		ListView cubes = openCubePicker();
		assertEquals(5, cubes.getAdapter().getCount());
		assertEquals("Innovation", text(item(cubes, 1), R.id.txtCubeName));
		choose(cubes, 1);
		assertNull(picker()); // choosing closes the picker

		type(home, R.id.eTxtsubCubeTeamMessage, "Great code reviews all week.");
		click(root, R.id.btnSubCubeSubmit);
		assertEquals("Cube Submitted Succesfully", ShadowToast.getTextOfLatestToast());
		// A successful send resets the form: the counter is hidden, the message emptied, and the
		// new entry tops the feed as posted by the signed-in user.
		assertEquals(View.GONE, root.findViewById(R.id.txtSelectedPersonTeam).getVisibility());
		assertEquals("", text(root, R.id.eTxtsubCubeTeamMessage));
		View top = row(0);
		assertEquals("Alice Anders", text(top, R.id.txtPosterName));
		assertEquals("Bob Brown", text(top, R.id.txtRecieverName));
		assertEquals("Great code reviews all week.", text(top, R.id.txtComment));
		assertEquals("Innovation", text(top, R.id.txtCubeNameMoving));

		// The cube went with the rest of the form, so the next send asks for one.
		addRecipient("bo", "Bob");
		type(home, R.id.eTxtsubCubeTeamMessage, "Thanks again!");
		click(root, R.id.btnSubCubeSubmit);
		// Validation reports the first missing field only. Recipients and message are present
		// here, so only the cube is named.
		assertEquals("Please pick a cube", message());
	}

	@Test
	public void sendCubeValidatesRecipientsThenMessageThenCube() {
		open("alice@example.com", "alice123");
		// With nothing filled in, the recipient check comes first.
		click(root, R.id.btnSubCubeSubmit);
		assertEquals("Please select a person or team", message());

		addRecipient("bo", "Bob");
		// A message of only spaces counts as empty.
		type(home, R.id.eTxtsubCubeTeamMessage, "   ");
		click(root, R.id.btnSubCubeSubmit);
		assertEquals("Please enter a message", message());

		type(home, R.id.eTxtsubCubeTeamMessage, "Thanks!");
		click(root, R.id.btnSubCubeSubmit);
		assertEquals("Please pick a cube", message());

		// Clear all empties the selection, so recipients are missing again.
		selectionDialogList();
		Dialog selection = ShadowDialog.getLatestDialog();
		click(selection.getWindow().getDecorView(), R.id.txtClearAllSelectedPerson);
		// Clear all both empties the selection and dismisses the dialog.
		assertFalse(selection.isShowing());
		assertEquals(View.GONE, root.findViewById(R.id.txtSelectedPersonTeam).getVisibility());
		click(root, R.id.btnSubCubeSubmit);
		assertEquals("Please select a person or team", message());
	}

	@Test
	public void chosenRecipientsLeaveTheSuggestionsAndComeBack() {
		open("alice@example.com", "alice123");
		addRecipient("bo", "Bob");
		// A chosen recipient leaves the suggestions, so the same prefix now offers nothing.
		assertEquals(List.of(), suggest(R.id.actxtTeamOrPersonSearch, "bo", fragment.searchPersonTeamAdapter));

		// Bob is taken out of the selection while another search is in the box.
		assertEquals(List.of("Carol"), suggest(R.id.actxtTeamOrPersonSearch, "car", fragment.searchPersonTeamAdapter));
		// The recipient is removed while another search is in the box. addRecipient's
		// single-suggestion check then proves the person was offered again.
		item(selectionDialogList(), 0).findViewById(R.id.imvPersonRemove).performClick();
		addRecipient("bo", "Bob");

		choose(openCubePicker(), 0);
		type(home, R.id.eTxtsubCubeTeamMessage, "Thanks again!");
		click(root, R.id.btnSubCubeSubmit);
		assertEquals("Thanks again!", text(row(0), R.id.txtComment));
		// Sending clears the selection, so the recipient is suggested again and the counter
		// restarts at 1.
		addRecipient("bo", "Bob"); // offered again once the cube went out
		assertEquals("1", text(root, R.id.txtSelectedPersonTeam));
	}

	@Test
	public void typingInTheFeedSearchBeforeTheSuggestionsLoadKeepsTheScreen() {
		open("alice@example.com", "alice123");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity built next never loads its suggestions. The test
		// passes if typing still leaves the text in the box.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
		type(offline, R.id.svCubeFeedTeam, "car");
		waitIdle();
		assertEquals("car", text(offline.getWindow().getDecorView(), R.id.svCubeFeedTeam));
	}

	@Test
	public void cubePickerOpenWhenTheScreenIsRecreatedComesBackEmpty() {
		open("alice@example.com", "alice123");
		// The activity is built through a controller because recreate needs one.
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
		waitIdle();
		click(again.get().getWindow().getDecorView(), R.id.imvSubCubeImage);
		// recreate destroys and rebuilds the activity, and the fragment manager brings the dialog
		// fragment back under its tag.
		again.recreate();
		waitIdle();
		DialogFragment restored = (DialogFragment) again.get().getFragmentManager().findFragmentByTag("dialog");
		ListView cubes = restored.getDialog().findViewById(R.id.lvSelectCube);
		// The restored picker comes back with an empty list, not with the cubes it showed before.
		assertEquals(0, cubes.getAdapter().getCount());
	}

	@Test
	public void cubePickerReadsTheLocalCacheWithoutTheNetwork() {
		open("alice@example.com", "alice123");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the picker still opens and lists all five cubes, so they come
		// from locally stored data.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView cubes = openCubePicker();
		assertTrue(picker().getDialog().isShowing());
		assertEquals(5, cubes.getAdapter().getCount());
		assertEquals("Teamwork", text(item(cubes, 0), R.id.txtCubeName));
		assertEquals("Always growing", text(item(cubes, 4), R.id.txtAboutCube));
	}
}
