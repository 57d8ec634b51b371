/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn. Widths are in dp.
 */
public class XYSeriesRenderer {

	private int color = Color.BLUE;
	private boolean displayBoundingPoints = true;
	private PointStyle pointStyle;
	private float pointStrokeWidth = 1;
	private float lineWidth = 1;
	private boolean fillPoints;

	/** Colour of the line and its points. */
	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Whether points outside the x range are kept, so the line runs on to the chart's edges;
	 * with false the line only joins points inside the range.
	 */
	public void setDisplayBoundingPoints(boolean display) {
		displayBoundingPoints = display;
	}

	public boolean isDisplayBoundingPoints() {
		return displayBoundingPoints;
	}

	/** Shape drawn at each point, or null for none. */
	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	/** Diameter of each point. */
	public void setPointStrokeWidth(float width) {
		pointStrokeWidth = width;
	}

	public float getPointStrokeWidth() {
		return pointStrokeWidth;
	}

	/** Width of the line, and of the outline of unfilled points. */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/** Whether points are solid rather than outlined. */
	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
