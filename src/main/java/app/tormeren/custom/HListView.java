package app.tormeren.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Sideways list. Items sit left to right, centred vertically, and the user drags or flings the row
 * between its first and last item. Tapping an item makes it the selected one and reports an item
 * click. Item views are reused through the adapter's convertView.
 */
public class HListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Position of the leftmost child. */
	private int firstPosition;
	/** Left edge of the leftmost child. */
	private int firstLeft;
	private int selectedPosition = INVALID_POSITION;
	private int childHeightSpec;
	private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();

	private final OverScroller scroller;
	private final int touchSlop, minFling, maxFling;
	private VelocityTracker velocity;
	private float downX, downY, lastX;
	private boolean dragging;
	private int lastFlingX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	private final Runnable flinger = new Runnable() {
		@Override
		public void run() {
			if (!scroller.computeScrollOffset())
				return;
			int x = scroller.getCurrX();
			int dx = x - lastFlingX;
			lastFlingX = x;
			if (dx == 0 || scrollItems(dx))
				postOnAnimation(this);
			else
				scroller.forceFinished(true);
		}
	};

	/**
	 * Constructor used when inflating from XML.
	 */
	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		maxFling = config.getScaledMaximumFlingVelocity();
		firstLeft = getPaddingLeft();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the adapter's items from the first one, which becomes the selected item.
	 */
	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		firstPosition = 0;
		firstLeft = getPaddingLeft();
		selectedPosition = getCount() > 0 ? 0 : INVALID_POSITION;
		reset();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return firstPosition + getChildCount() - 1;
	}

	/**
	 * The last tapped item, or the first item after setAdapter.
	 */
	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public View getSelectedView() {
		int index = selectedPosition - firstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/**
	 * Selects the item and scrolls it to the left edge, or as far as the list allows.
	 */
	@Override
	public void setSelection(int position) {
		if (position < 0 || position >= getCount())
			return;
		selectedPosition = position;
		for (int i = 0; i < getChildCount(); i++)
			recycle(getChildAt(i), firstPosition + i);
		removeAllViewsInLayout();
		firstPosition = position;
		firstLeft = getPaddingLeft();
		requestLayout();
		invalidate();
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public int getPositionForView(View view) {
		View item = view;
		while (item != null && item.getParent() != this)
			item = item.getParent() instanceof View ? (View) item.getParent() : null;
		int index = item == null ? -1 : indexOfChild(item);
		return index < 0 ? INVALID_POSITION : firstPosition + index;
	}

	/** Drops all item views, for a new or changed data set. */
	private void reset() {
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		scrap.clear();
		if (selectedPosition >= getCount())
			selectedPosition = getCount() - 1;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless the height is fixed, it is the tallest shown item's (or the first item's).
		childHeightSpec = heightMeasureSpec;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int itemHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				measureItem(getChildAt(i));
				itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
			}
			if (getChildCount() == 0 && getCount() > 0) {
				View child = obtainView(0);
				measureItem(child);
				itemHeight = child.getMeasuredHeight();
				recycle(child, 0);
			}
			height = resolveSize(itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
		childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutItems();
	}

	/**
	 * Lays out the items that cover the width, starting at firstPosition/firstLeft, reusing
	 * current children for their own positions. Neither end of the list is left with a gap unless
	 * all items fit.
	 */
	private void layoutItems() {
		SparseArray<View> views = new SparseArray<View>();
		for (int i = 0; i < getChildCount(); i++)
			views.put(firstPosition + i, getChildAt(i));
		detachAllViewsFromParent();

		int count = getCount();
		int start = getPaddingLeft();
		int end = getWidth() - getPaddingRight();
		if (count > 0) {
			firstPosition = Math.min(firstPosition, count - 1);
			// A gap after the last item moves everything right.
			int x = firstLeft;
			int pos = firstPosition;
			while (pos < count && x < end)
				x += getItem(pos++, views).getMeasuredWidth();
			if (pos == count && x < end)
				firstLeft += end - x;
			// Room before the first item brings in earlier ones, down to the first item.
			while (firstPosition > 0 && firstLeft > start) {
				firstPosition--;
				firstLeft -= getItem(firstPosition, views).getMeasuredWidth();
			}
			if (firstPosition == 0)
				firstLeft = Math.min(firstLeft, start);
			// Items wholly before the start are left out.
			while (firstPosition < count - 1) {
				int width = getItem(firstPosition, views).getMeasuredWidth();
				if (firstLeft + width > start)
					break;
				firstLeft += width;
				firstPosition++;
			}

			int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			x = firstLeft;
			for (pos = firstPosition; pos < count && x < end; pos++) {
				View child = getItem(pos, views);
				views.remove(pos);
				if (child.isAttachedToWindow())
					attachViewToParent(child, -1, child.getLayoutParams());
				else
					addViewInLayout(child, -1, child.getLayoutParams(), true);
				int top = getPaddingTop() + (contentHeight - child.getMeasuredHeight()) / 2;
				child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				x += child.getMeasuredWidth();
			}
		}
		for (int i = 0; i < views.size(); i++) {
			removeDetachedView(views.valueAt(i), false);
			recycle(views.valueAt(i), views.keyAt(i));
		}
	}

	/** The measured view for the position, from views or else made and added to it. */
	private View getItem(int position, SparseArray<View> views) {
		View child = views.get(position);
		if (child == null) {
			child = obtainView(position);
			views.put(position, child);
		}
		measureItem(child);
		return child;
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		ArrayList<View> list = type >= 0 ? scrap.get(type) : null;
		View convertView = list != null && !list.isEmpty() ? list.remove(list.size() - 1) : null;
		View child = adapter.getView(position, convertView, this);
		if (child.getLayoutParams() == null)
			child.setLayoutParams(generateDefaultLayoutParams());
		return child;
	}

	private void recycle(View child, int position) {
		int type = adapter.getItemViewType(position);
		if (type < 0)
			return;
		if (scrap.get(type) == null)
			scrap.put(type, new ArrayList<View>());
		scrap.get(type).add(child);
	}

	private void measureItem(View child) {
		LayoutParams lp = child.getLayoutParams();
		int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, getChildMeasureSpec(childHeightSpec,
				getPaddingTop() + getPaddingBottom(), lp.height));
	}

	/**
	 * Moves the items left by dx pixels (right if negative) as far as the ends allow.
	 *
	 * @return whether anything moved
	 */
	private boolean scrollItems(int dx) {
		if (getChildCount() == 0)
			return false;
		int oldPosition = firstPosition;
		int oldLeft = getChildAt(0).getLeft();
		firstLeft = oldLeft - dx;
		layoutItems();
		invalidate();
		return getChildCount() > 0 && (firstPosition != oldPosition || getChildAt(0).getLeft() != oldLeft);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children keep taps; a sideways drag, or a touch during a fling, belongs to the list.
		trackTouch(ev);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// onInterceptTouchEvent has already seen the down event.
		if (action != MotionEvent.ACTION_DOWN)
			trackTouch(ev);
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(ev);
		if (action == MotionEvent.ACTION_MOVE && dragging) {
			int dx = (int) (lastX - ev.getX());
			if (dx != 0) {
				scrollItems(dx);
				lastX -= dx;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (dragging) {
				velocity.computeCurrentVelocity(1000, maxFling);
				int vx = (int) velocity.getXVelocity();
				if (Math.abs(vx) > minFling) {
					lastFlingX = 0;
					scroller.fling(0, 0, -vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
					postOnAnimation(flinger);
				}
			} else {
				tap(ev.getX(), ev.getY());
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			velocity.recycle();
			velocity = null;
		}
		return true;
	}

	/** Notes where a touch starts and whether it has become a sideways drag. */
	private void trackTouch(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
		} else if (action == MotionEvent.ACTION_MOVE && !dragging) {
			float dx = Math.abs(ev.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/** Selects the item under the point and reports the click. */
	private void tap(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				int position = firstPosition + i;
				selectedPosition = position;
				performItemClick(child, position, adapter.getItemId(position));
				return;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		scroller.forceFinished(true);
		removeCallbacks(flinger);
	}
}
