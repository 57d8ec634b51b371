package app.tormeren.custom.PullUpDownListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List that asks for its next page through a footer row. While loading is enabled the footer reads
 * "Load more"; tapping it shows "Loading…" and calls {@link IXListViewListener#onLoadMore()}
 * until {@link #stopLoadMore()} is called. There is no pull-down header, so refresh is never
 * offered.
 */
public class XListView extends ListView {

	/**
	 * Callbacks for the list's refresh and load-more requests.
	 */
	public interface IXListViewListener {
		/** Called when the user asks to refresh the list. */
		void onRefresh();

		/** Called when the user asks for the next page. */
		void onLoadMore();
	}

	/** True from a load-more request until {@link #stopLoadMore()}. */
	public boolean mPullLoading;

	private boolean mEnablePullLoad;
	private IXListViewListener mListener;
	private final TextView mFooterView;

	/**
	 * Constructor used when inflating from XML.
	 */
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterView.setText("Load more");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * Pull-down refresh is not offered by this list, so the setting has no effect.
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	/**
	 * Shows or removes the "Load more" footer. Disabling also ends a load in progress.
	 */
	public void setPullLoadEnable(boolean enable) {
		if (enable == mEnablePullLoad)
			return;
		mEnablePullLoad = enable;
		if (enable) {
			addFooterView(mFooterView);
		} else {
			stopLoadMore();
			removeFooterView(mFooterView);
		}
	}

	/**
	 * Sets who is told about refresh and load-more requests.
	 */
	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Ends a load-more request, putting the footer back to "Load more".
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("Load more");
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad)
			return;
		mPullLoading = true;
		mFooterView.setText("Loading\u2026");
		if (mListener != null)
			mListener.onLoadMore();
	}
}
