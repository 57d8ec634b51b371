/*
 * Small stand-in for the AChartEngine chart library, which no registry serves here. It holds only
 * what this app calls.
 */
package org.achartengine.chart;

/**
 * Shape drawn at each data point.
 */
public enum PointStyle {
	/** A round dot. */
	CIRCLE
}
