/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Line chart view. The plot maps the renderer's axis ranges onto the view less its margins; each
 * series is a line through its points in order, with a dot at each point when asked. Axis labels
 * go below and left of the plot, with grid lines across the plot at each label when asked.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float left, top, right, bottom;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float gap = 4 * dm.density;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, renderer.getLabelsTextSize(), dm));
		float lineHeight = textPaint.getFontSpacing();
		boolean labels = renderer.isShowLabels();
		Map<Double, String> textLabels = renderer.getXTextLabels();
		int xCount = renderer.getXLabels();
		int yCount = renderer.getYLabels();

		// Margins: room for the dots at the edges, the y labels on the left, half the widest x
		// label on each side and the deepest x label below.
		float edge = gap;
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++)
			edge = Math.max(edge, gap + renderer.getSeriesRendererAt(i).getPointStrokeWidth() * dm.density / 2);
		float yLabelWidth = 0, xHalfWidth = 0;
		int xLines = 0;
		if (labels) {
			for (int i = 0; i < yCount; i++)
				yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(number(yLabel(i, yCount))) + gap);
			for (int i = 0; i < xCount; i++) {
				xHalfWidth = Math.max(xHalfWidth, textPaint.measureText(number(xLabel(i, xCount))) / 2);
				xLines = Math.max(xLines, 1);
			}
			for (String text : textLabels.values()) {
				String[] lines = split(text);
				xLines = Math.max(xLines, lines.length);
				for (String line : lines)
					xHalfWidth = Math.max(xHalfWidth, textPaint.measureText(line) / 2);
			}
		}
		left = getPaddingLeft() + Math.max(edge, Math.max(yLabelWidth, xHalfWidth));
		right = getWidth() - getPaddingRight() - Math.max(edge, xHalfWidth);
		top = getPaddingTop() + Math.max(edge, yCount > 0 && labels ? lineHeight / 2 : 0);
		bottom = getHeight() - getPaddingBottom() - Math.max(edge, xLines > 0 ? gap + xLines * lineHeight : 0);
		if (right <= left || bottom <= top)
			return;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, getWidth(), bottom, paint);

		// Grid and labels.
		paint.setStrokeWidth(1);
		paint.setColor(Color.LTGRAY);
		textPaint.setColor(renderer.getXLabelsColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xCount; i++)
			drawXLabel(canvas, xLabel(i, xCount), new String[] { number(xLabel(i, xCount)) }, labels, gap);
		for (Map.Entry<Double, String> label : textLabels.entrySet())
			drawXLabel(canvas, label.getKey(), split(label.getValue()), labels, gap);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < yCount; i++) {
			double value = yLabel(i, yCount);
			float y = toY(value);
			if (renderer.isShowGrid())
				canvas.drawLine(left, y, right, y, paint);
			if (labels)
				canvas.drawText(number(value), left - gap, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}

		// Axes.
		paint.setColor(Color.DKGRAY);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++)
			drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s), dm.density);
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer r, float density) {
		paint.setColor(r.getColor());
		paint.setStrokeWidth(r.getLineWidth() * density);
		paint.setStyle(Paint.Style.STROKE);

		// The line, kept inside the plot.
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		boolean started = false;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			if (!r.isDisplayBoundingPoints() && !inXRange(series.getX(i)))
				continue;
			float x = toX(series.getX(i));
			float y = toY(series.getY(i));
			if (started)
				canvas.drawLine(lastX, lastY, x, y, paint);
			started = true;
			lastX = x;
			lastY = y;
		}
		canvas.restore();

		// The dots, for points inside both ranges.
		if (r.getPointStyle() != PointStyle.CIRCLE)
			return;
		paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
		float radius = r.getPointStrokeWidth() * density / 2;
		for (int i = 0; i < series.getItemCount(); i++) {
			double y = series.getY(i);
			if (inXRange(series.getX(i)) && y >= renderer.getYAxisMin() && y <= renderer.getYAxisMax())
				canvas.drawCircle(toX(series.getX(i)), toY(y), radius, paint);
		}
	}

	/** Draws the grid line and the lines of text of one x label, if it is inside the range. */
	private void drawXLabel(Canvas canvas, double value, String[] lines, boolean labels, float gap) {
		if (!inXRange(value))
			return;
		float x = toX(value);
		if (renderer.isShowGrid())
			canvas.drawLine(x, top, x, bottom, paint);
		if (!labels)
			return;
		float y = bottom + gap - textPaint.ascent();
		for (String line : lines) {
			canvas.drawText(line, x, y, textPaint);
			y += textPaint.getFontSpacing();
		}
	}

	private boolean inXRange(double x) {
		return x >= renderer.getXAxisMin() && x <= renderer.getXAxisMax();
	}

	private float toX(double x) {
		double min = renderer.getXAxisMin();
		double span = renderer.getXAxisMax() - min;
		return (float) (left + (right - left) * (span > 0 ? (x - min) / span : 0));
	}

	private float toY(double y) {
		double min = renderer.getYAxisMin();
		double span = renderer.getYAxisMax() - min;
		return (float) (bottom - (bottom - top) * (span > 0 ? (y - min) / span : 0));
	}

	/** Value of numeric x label i of count, spread evenly from the minimum to the maximum. */
	private double xLabel(int i, int count) {
		double min = renderer.getXAxisMin();
		return count < 2 ? min : min + i * (renderer.getXAxisMax() - min) / (count - 1);
	}

	private double yLabel(int i, int count) {
		double min = renderer.getYAxisMin();
		return count < 2 ? min : min + i * (renderer.getYAxisMax() - min) / (count - 1);
	}

	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
	}

	private static String[] split(String text) {
		return text.split("\r\n|\r|\n");
	}
}
