/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How a whole chart is drawn: axis ranges, labels, grid and one renderer per series. The chart
 * never pans or zooms and draws no legend, so those settings are accepted and ignored. Text sizes
 * are in sp.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private int marginsColor = Color.TRANSPARENT;
	private double xMin = 0, xMax = 1, yMin = 0, yMax = 1;
	private int xLabels = 5, yLabels = 5;
	private boolean showLabels = true;
	private boolean showGrid;
	private float labelsTextSize = 10;
	private int xLabelsColor = Color.DKGRAY;

	/** Adds the renderer for the next series. */
	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	/** Number of series renderers. */
	public int getSeriesRendererCount() {
		return renderers.size();
	}

	/** The renderer for the series at the index. */
	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	/** Colour of the area around the plot, where the labels go. */
	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/** Ignored: the chart never pans. */
	public void setPanEnabled(boolean x, boolean y) {
	}

	/** Ignored: the chart never zooms. */
	public void setZoomEnabled(boolean x, boolean y) {
	}

	/** Ignored: the chart has no zoom buttons. */
	public void setZoomButtonsVisible(boolean visible) {
	}

	/** Ignored: the chart draws no legend. */
	public void setShowLegend(boolean show) {
	}

	/** Value at the left edge of the plot. */
	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMin() {
		return xMin;
	}

	/** Value at the right edge of the plot. */
	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getXAxisMax() {
		return xMax;
	}

	/** Value at the bottom edge of the plot. */
	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMin() {
		return yMin;
	}

	/** Value at the top edge of the plot. */
	public void setYAxisMax(double max) {
		yMax = max;
	}

	public double getYAxisMax() {
		return yMax;
	}

	/** How many evenly spaced numbers to write along the x axis; 0 for none. */
	public void setXLabels(int count) {
		xLabels = count;
	}

	public int getXLabels() {
		return xLabels;
	}

	/** How many evenly spaced numbers to write along the y axis; 0 for none. */
	public void setYLabels(int count) {
		yLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	/** Whether any axis labels are drawn. */
	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	/** Whether grid lines are drawn across the plot at each label. */
	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	/** Writes the text under the x axis at x; line separators in it start new lines. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	/** Size of the label text. */
	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** Colour of the x axis labels. */
	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}
}
