/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of (x, y) points, kept in the order they were added.
 */
public class XYSeries {

	private final List<double[]> points = new ArrayList<double[]>();

	/**
	 * @param title the series name (not drawn, as this stand-in has no legend)
	 */
	public XYSeries(String title) {
	}

	/**
	 * Appends a point.
	 */
	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	/** Number of points. */
	public int getItemCount() {
		return points.size();
	}

	/** X of the point at the index. */
	public double getX(int index) {
		return points.get(index)[0];
	}

	/** Y of the point at the index. */
	public double getY(int index) {
		return points.get(index)[1];
	}
}
