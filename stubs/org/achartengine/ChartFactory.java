/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Makes chart views.
 */
public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * A view drawing each series of the dataset as a line chart, styled by the renderer.
	 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
