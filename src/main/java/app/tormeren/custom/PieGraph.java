package app.tormeren.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Pie chart. Each slice is drawn in its own colour, clockwise from twelve o'clock, with an angle
 * equal to its share of the sum of all slice values. Slices with no positive value are left out.
 */
public class PieGraph extends View {

	private final ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	/**
	 * Constructor used when inflating from XML.
	 */
	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a slice after the existing ones and redraws.
	 */
	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	/**
	 * Removes all slices and redraws.
	 */
	public void removeSlices() {
		slices.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = 0;
		for (PieSlice slice : slices) {
			if (slice.getValue() > 0)
				total += slice.getValue();
		}
		if (total <= 0)
			return;

		// The largest circle that fits inside the padding, centred.
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2;
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float start = -90;
		for (PieSlice slice : slices) {
			if (slice.getValue() <= 0)
				continue;
			float sweep = 360 * slice.getValue() / total;
			paint.setColor(slice.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
