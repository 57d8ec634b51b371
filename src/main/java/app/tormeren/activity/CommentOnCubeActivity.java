/*
 * Shows one cube feed entry with its comments and lets the signed-in user add a comment. onCreate
 * binds the views and reads the entry passed as the "cube_data" extra, then getCommentList fetches
 * that entry with a page of comments in the background and fills the header views and list from
 * the result. Submitting a non-blank comment runs SubmitComment, which posts it and, on status
 * "200", clears the box and runs getCommentList again. Both tasks share the pageId counter and the
 * restInteraction set up in init, so init has to run before either task starts.
 */
package app.tormeren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.adapter.CubeCommentFeedAdapter;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

public class CommentOnCubeActivity extends Activity implements View.OnClickListener {

	private ImageView imvCommentorImage;
	private TextView txtCommentorName;
	private ListView lvCommentList;
	public CubeCommentFeedAdapter adapter;
	private EditText edComment;
	private Button btnSubmitComment;
	RESTInteraction restInteraction;
	private ImageView imbHeaderLeftBack;
	/**
	 * cubeFeedData is the entry handed in by the caller and supplies only the feed id;
	 * cubeFeedWithComments is the server's copy, replaced on each fetch, and drives everything the
	 * screen shows.
	 */
	CubeFeedModel cubeFeedData, cubeFeedWithComments;
	TextView txtRecieverName, txtPosterName, txtCubeDate, txtComment,
			txtNoOfLikes, txtNoOfComment;
	LinearLayout llRecieverLayout, llPosterLayout;
	ImageView imgPosterPic, imgRecieverPic, imgCubeGiven;
	/**
	 * Last page requested; each getCommentList run adds one before its request, so starting from 0
	 * the first request asks for page "1".
	 */
	int pageId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_comment);
		init();
	}

	private void init() {
		try {
			imbHeaderLeftBack = (ImageView) findViewById(R.id.imbHeaderLeftBack);
			lvCommentList = (ListView) findViewById(R.id.lvCommentList);
			imvCommentorImage = (ImageView) findViewById(R.id.imvCommentorImage);
			llRecieverLayout = (LinearLayout) findViewById(R.id.llRecieverLayout);
			llPosterLayout = (LinearLayout) findViewById(R.id.llPosterLayout);
			txtPosterName = (TextView) findViewById(R.id.txtPosterName);

			txtRecieverName = (TextView) findViewById(R.id.txtRecieverName);
			txtCubeDate = (TextView) findViewById(R.id.txtCubeDate);
			txtComment = (TextView) findViewById(R.id.txtComment);
			txtNoOfLikes = (TextView) findViewById(R.id.txtNoOfLikes);
			txtNoOfComment = (TextView) findViewById(R.id.txtNoOfComment);
			imgPosterPic = (ImageView) findViewById(R.id.imgPosterPic);
			imgRecieverPic = (ImageView) findViewById(R.id.imgRecieverPic);
			imgCubeGiven = (ImageView) findViewById(R.id.imgCubeGiven);
			txtCommentorName = (TextView) findViewById(R.id.txtCommentorName);
			edComment = (EditText) findViewById(R.id.edComment);
			btnSubmitComment = (Button) findViewById(R.id.btnSubmitComment);
			// The like and comment counts and the date stay hidden or blank; the fetch below never
			// fills them.
			txtNoOfLikes.setVisibility(View.GONE);
			txtNoOfComment.setVisibility(View.GONE);
			txtCubeDate.setText("");
			btnSubmitComment.setOnClickListener(this);
			imbHeaderLeftBack.setOnClickListener(this);
			// If the extra is missing, cubeFeedData is null, the background fetch throws and the
			// exception is caught, cubeFeedWithComments stays null, and the entry and list stay
			// empty.
			cubeFeedData = (CubeFeedModel) getIntent().getSerializableExtra(
					"cube_data");

			Util.loadImage(this, imvCommentorImage,
					TormerenPreferences.getUserImage(), R.drawable.ic_launcher);
			txtCommentorName.setText(TormerenPreferences.getUserFullName());
			restInteraction = RESTInteraction.getInstance();
			new getCommentList().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the entry with one page of comments; an exception in the request is printed and
	 * leaves the previous result in place.
	 */
	public class getCommentList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			try {
				Util.showProDialog(CommentOnCubeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				pageId = pageId + 1;
				cubeFeedWithComments = restInteraction.commentListCubeFeed(
						ApiURL.commentListCubeFeed,
						cubeFeedData.getCubefeedId(), pageId + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				Util.dimissProDialog();
				// A null result only dismisses the progress dialog and leaves the views as they
				// were.
				if (cubeFeedWithComments != null) {
					txtPosterName.setText(cubeFeedWithComments.getCubePosterName());
					txtRecieverName
							.setText(cubeFeedWithComments.getCubeReceiverName());
					Util.loadImage(CommentOnCubeActivity.this, imgPosterPic,
							cubeFeedWithComments.getPosterImage(),
							R.drawable.ic_launcher);
					Util.loadImage(CommentOnCubeActivity.this, imgRecieverPic,
							cubeFeedWithComments.getReceiverImage(),
							R.drawable.ic_launcher);
					Util.loadImage(CommentOnCubeActivity.this, imgCubeGiven,
							cubeFeedWithComments.getCubeImage(), R.drawable.ic_launcher);

					txtComment.setText(cubeFeedWithComments.getComment());

					// A new adapter is built for each fetch, so the list shows only the page just
					// loaded rather than adding it to earlier pages.
					adapter = new CubeCommentFeedAdapter(
							CommentOnCubeActivity.this,
							R.layout.cubefeed_listitem,
							cubeFeedWithComments.getCommentData(),
							cubeFeedWithComments.getCubefeedId());
					lvCommentList.setAdapter(adapter);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmitComment) {
			// Whitespace-only input counts as empty and sends no request.
			if (edComment.getText().toString().trim().length() > 0) {
				new SubmitComment().execute();
			} else {
				Util.showMessage(this, getResources().getString(
						R.string.msgMessageEmpty));
			}
		} else if (v.getId() == R.id.imbHeaderLeftBack) {
			// The header back arrow and the system back key both end the screen with RESULT_OK and
			// an empty intent.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public class SubmitComment extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds the server's reply; it is assigned only when Util.isDeviceOnline reports the
		 * device online.
		 */
		private Object status;

		@Override
		protected void onPreExecute() {
			try {
				Util.showProDialog(CommentOnCubeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (Util.isDeviceOnline(CommentOnCubeActivity.this)) {
					status = restInteraction.commentCubeFeed(
							ApiURL.commentCubeFeed,
							cubeFeedData.getCubefeedId(), edComment.getText()
									.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void response) {
			try {
				super.onPostExecute(response);
				Util.dimissProDialog();
				// "200" means the comment was saved; "-1" shows the shared server-error text,
				// while "1" and any other value show GlobalData.message.
				if (status.equals("200")) {
					edComment.setText("");
					// The list loads again from page 1, which now holds the new comment.
					pageId = 0;
					new getCommentList().execute();
					adapter.notifyDataSetChanged();
				} else if (status.equals("1")) {
					Util.showMessage(CommentOnCubeActivity.this,
							GlobalData.message);
				} else if (status.equals("-1")) {
					Util.showMessage(CommentOnCubeActivity.this,
							GlobalData.serverError);
				} else {
					Util.showMessage(CommentOnCubeActivity.this,
							GlobalData.message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard as the touch passes through, then lets the event reach its target as
		// usual.
		Util.hideKeyboadOnTouch(this, ev);
		return super.dispatchTouchEvent(ev);
	}

}
