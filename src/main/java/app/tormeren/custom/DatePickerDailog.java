package app.tormeren.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import app.tormeren.R;
import app.tormeren.custom.datepicker.NumericWheelAdapter;
import app.tormeren.custom.datepicker.OnWheelChangedListener;
import app.tormeren.custom.datepicker.WheelView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Dialog for picking a date range: a "From" row and a "To" row of day, month and year wheels,
 * both starting at the given date. "Done" hands the two dates to the listener and "Cancel" tells
 * it the user gave up; the listener decides when to dismiss.
 */
public class DatePickerDailog extends Dialog {

	/** Years offered on each side of the given date's year. */
	private static final int YEAR_SPAN = 10;

	/**
	 * Receives the outcome of the dialog.
	 */
	public interface DatePickerListner {
		/** Called for "Cancel", and for Back or an outside tap when the dialog is cancelable. */
		void OnCancelButton(Dialog d);

		/** Called for "Done" with the picked start and end dates. */
		void OnDoneButton(Dialog d, Calendar start, Calendar end);
	}

	private final Calendar date;
	private final int minYear;

	/**
	 * @param cancelable whether Back or a tap outside closes the dialog (reported as Cancel);
	 *                   with false only the "Cancel" and "Done" buttons close it
	 * @param context    context the dialog is shown in
	 * @param date       the date both rows start at; its time of day and time zone are kept in
	 *                   the dates handed back
	 * @param listener   told when the user presses "Done" or "Cancel"
	 */
	public DatePickerDailog(boolean cancelable, Context context, Calendar date,
			final DatePickerListner listener) {
		super(context);
		this.date = date;
		this.minYear = date.get(Calendar.YEAR) - YEAR_SPAN;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_picker_dialog);
		setCancelable(cancelable);

		final DateRow start = new DateRow(R.id.dpStartDay, R.id.dpStartMonth, R.id.dpStartYear);
		final DateRow end = new DateRow(R.id.dpEndDay, R.id.dpEndMonth, R.id.dpEndYear);

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.OnCancelButton(DatePickerDailog.this);
			}
		});
		findViewById(R.id.dpCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnCancelButton(DatePickerDailog.this);
			}
		});
		findViewById(R.id.dpDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnDoneButton(DatePickerDailog.this, start.getCalendar(), end.getCalendar());
			}
		});
	}

	/**
	 * One row of day, month and year wheels. The day wheel follows the month and year, e.g. 29
	 * days for February 2024.
	 */
	private class DateRow implements OnWheelChangedListener {

		private final WheelView day, month, year;
		private final NumericWheelAdapter days;

		DateRow(int dayId, int monthId, int yearId) {
			day = (WheelView) findViewById(dayId);
			month = (WheelView) findViewById(monthId);
			year = (WheelView) findViewById(yearId);

			month.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 11,
					new DateFormatSymbols().getShortMonths()));
			year.setViewAdapter(new NumericWheelAdapter(getContext(), minYear, minYear + 2 * YEAR_SPAN, null));
			days = new NumericWheelAdapter(getContext(), 1, 31, null);
			day.setViewAdapter(days);

			month.setCurrentItem(date.get(Calendar.MONTH));
			year.setCurrentItem(date.get(Calendar.YEAR) - minYear);
			updateDays();
			day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);

			month.addChangingListener(this);
			year.addChangingListener(this);
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays();
		}

		/** Sets the day wheel's length to the picked month's; a day past the end moves back. */
		private void updateDays() {
			days.setMaxValue(firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
		}

		private Calendar firstOfMonth() {
			Calendar c = (Calendar) date.clone();
			c.set(minYear + year.getCurrentItem(), month.getCurrentItem(), 1);
			return c;
		}

		/** The picked date, as a new Calendar. */
		Calendar getCalendar() {
			Calendar c = firstOfMonth();
			c.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
			return c;
		}
	}
}
