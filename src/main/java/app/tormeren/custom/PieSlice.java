package app.tormeren.custom;

import android.graphics.Color;

/**
 * One slice of a {@link PieGraph}: a value and the colour it is drawn in.
 */
public class PieSlice {

	private int color = Color.GRAY;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	/**
	 * Sets the slice's amount; its angle is this value's share of the sum of all slices.
	 */
	public void setValue(float value) {
		this.value = value;
	}
}
