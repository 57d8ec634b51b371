/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of a chart; series i is drawn with the renderer's series renderer i.
 */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	/** Adds a series after the existing ones. */
	public void addSeries(XYSeries s) {
		series.add(s);
	}

	/** Number of series. */
	public int getSeriesCount() {
		return series.size();
	}

	/** The series at the index. */
	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
