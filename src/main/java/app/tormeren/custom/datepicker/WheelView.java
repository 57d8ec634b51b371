package app.tormeren.custom.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items. The current item sits in a highlighted band in the middle with
 * its neighbours above and below. Dragging or flinging up and down changes the current item, and
 * tapping an item scrolls it into the middle. Item views come from the {@link WheelViewAdapter}
 * (with a null parent, as the wheel draws them itself rather than holding them as children).
 */
public class WheelView extends View {

	/** Items shown when the height is wrap_content: the current one and one on each side. */
	private static final int VISIBLE_ITEMS = 3;
	private static final int SCROLL_DURATION = 300;

	private WheelViewAdapter adapter;
	private int currentItem;
	/** How far the items are drawn below their resting place, in pixels. */
	private int offset;
	private int itemHeight;
	private View itemView, emptyView;

	private final Scroller scroller;
	private final GestureDetector gestures;
	private int lastScrollY;
	private boolean touching;
	private final Paint centerPaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the current item inside the new range, e.g. day 31 becomes 30.
			int count = getItemsCount();
			if (currentItem >= count && count > 0)
				setCurrentItem(count - 1);
			requestLayout();
			invalidate();
		}
	};

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollBy(y - lastScrollY);
				lastScrollY = y;
				postOnAnimation(this);
			} else if (!touching) {
				justify();
			}
		}
	};

	/**
	 * Constructor used when inflating from XML.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				runScroller();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap(e.getY());
				return true;
			}
		});
		centerPaint.setColor(0x33888888);
	}

	/**
	 * Sets the adapter whose items the wheel shows and goes back to its first item.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = viewAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		itemView = null;
		emptyView = null;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Gets the index of the item in the middle.
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the given item (clamped to the adapter's range) to the middle, telling the changing
	 * listeners if it differs from the current one.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		index = Math.max(0, Math.min(index, count - 1));
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, index);
		}
		invalidate();
	}

	/**
	 * Adds a listener told whenever the current item changes.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight <= 0 && getItemsCount() > 0) {
			View view = getItemView(0);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = view.getMeasuredHeight();
		}
		return Math.max(itemHeight, 1);
	}

	/**
	 * The adapter's view for the index, or its empty view outside the range. One view of each kind
	 * is reused for every item, as items are drawn one at a time.
	 */
	private View getItemView(int index) {
		View view;
		if (index >= 0 && index < getItemsCount())
			view = itemView = adapter.getItem(index, itemView, null);
		else
			view = emptyView = adapter.getEmptyItem(emptyView, null);
		if (view != null && view.getLayoutParams() == null)
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wide enough for the widest item, tall enough for VISIBLE_ITEMS of the tallest.
		int width = 0;
		itemHeight = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			View view = getItemView(i);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = Math.max(width, view.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0)
			return;
		int h = getItemHeight();
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		int centerTop = (getHeight() - h) / 2;
		canvas.drawRect(left, centerTop, left + width, centerTop + h, centerPaint);

		canvas.save();
		canvas.clipRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
		int span = getHeight() / h / 2 + 1;
		for (int rel = -span; rel <= span; rel++) {
			int index = currentItem + rel;
			View view = getItemView(index);
			if (view == null)
				continue;
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(left, centerTop + rel * h + offset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return false;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestures.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (scroller.isFinished())
				justify();
		}
		return true;
	}

	/**
	 * Moves the items down by dy pixels (up if negative), stepping the current item each time a
	 * neighbour passes the middle. The wheel stops at its first and last items.
	 */
	private void scrollBy(int dy) {
		int h = getItemHeight();
		int count = getItemsCount();
		offset += dy;
		int index = currentItem;
		while (offset > h / 2 && index > 0) {
			offset -= h;
			index--;
		}
		while (offset < -h / 2 && index < count - 1) {
			offset += h;
			index++;
		}
		if ((index == 0 && offset > 0) || (index == count - 1 && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (index != currentItem) {
			int keep = offset;
			setCurrentItem(index);
			offset = keep;
		}
		invalidate();
	}

	/**
	 * Scrolls the tapped item into the middle.
	 */
	private void tap(float y) {
		int h = getItemHeight();
		int centerTop = (getHeight() - h) / 2;
		int rel = (int) Math.floor((y - centerTop - offset) / h);
		int index = currentItem + rel;
		if (index < 0 || index >= getItemsCount())
			return;
		if (rel != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -rel * h - offset, SCROLL_DURATION);
			runScroller();
		}
	}

	/**
	 * Settles the nearest item in the middle.
	 */
	private void justify() {
		if (offset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, SCROLL_DURATION);
			runScroller();
		}
	}

	/**
	 * Steps the scroller's animation on each frame until it ends.
	 */
	private void runScroller() {
		removeCallbacks(animator);
		postOnAnimation(animator);
	}
}
