package app.tormeren.custom.datepicker;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers from a minimum to a maximum, shown as centred TextViews.
 * Item 0 is the minimum. With labels, item i shows labels[i] instead of its number, e.g. month
 * names for the values 0 to 11.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context context;
	private final int minValue;
	private int maxValue;
	private final String[] labels;
	private final DataSetObservable observable = new DataSetObservable();

	/**
	 * @param labels text for each value from minValue on, or null to show the numbers
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String[] labels) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.labels = labels;
	}

	/**
	 * Changes the largest value and tells the registered wheels, e.g. 31 days down to 30.
	 */
	public void setMaxValue(int maxValue) {
		if (maxValue != this.maxValue) {
			this.maxValue = maxValue;
			observable.notifyChanged();
		}
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView text = getTextView(convertView);
		text.setText(labels != null ? labels[index] : String.valueOf(minValue + index));
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView text = getTextView(convertView);
		text.setText("");
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView)
			return (TextView) convertView;
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		return text;
	}
}
