/*
 * Shows one report chosen by the "report" extra of the launching intent, setting the header title
 * and placing the matching fragment in flReportFrame. The right header icon opens a date-range
 * picker. The chosen start and end dates are written into public fields of the fragment currently
 * shown. The fragment is then detached and re-attached in one transaction so that it rebuilds with
 * the new range.
 */
package app.tormeren.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.custom.DatePickerDailog;
import app.tormeren.fragments.reports.CubeBoardFragment;
import app.tormeren.fragments.reports.CubeByCommonFragment;
import app.tormeren.fragments.reports.CubeOverTimeFragment;
import app.tormeren.fragments.reports.UserActivityFragment;
import app.tormeren.util.Util;

import java.util.Calendar;

public class ReportActivity extends Activity implements View.OnClickListener {

	private TextView txtHeader, txtHeaderCenter;
	private ImageButton imbHeaderLeftBack;
	private ImageView imvHeaderRight;

	/**
	 * Report key taken from the launching intent. It chooses both the centre header title and the
	 * fragment class.
	 */
	private String  toFragment;
	private Fragment fragment;
	/**
	 * Date range chosen in the picker, kept as strings produced by Util.getDateFromCal and copied
	 * into the shown fragment.
	 */
	private String startDate;
	private String endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity);

		imbHeaderLeftBack = (ImageButton) findViewById(R.id.imbHeaderLeftBack);
		txtHeader = (TextView) findViewById(R.id.txtHeaderLeft);
		txtHeaderCenter = (TextView) findViewById(R.id.txtHeaderCenter);
		imvHeaderRight = (ImageView) findViewById(R.id.imvHeaderRight);

		
		txtHeaderCenter.setVisibility(View.VISIBLE);
		imvHeaderRight.setVisibility(View.VISIBLE);

		txtHeader.setText(getResources().getString(R.string.reports));

		imvHeaderRight.setImageDrawable(getResources().getDrawable(R.drawable.select_date));
		imbHeaderLeftBack.setOnClickListener(this);
		imvHeaderRight.setOnClickListener(this);

		// The launching intent must carry extras holding a "report" string; without them this
		// lookup cannot succeed.
		toFragment = getIntent().getExtras().getString("report");

		Bundle data = new Bundle();
		data.putString("startdate", startDate);
		data.putString("enddate", endDate);

		// The three cube-by keys share CubeByCommonFragment and tell their reports apart through
		// the "fromCubeBy" argument. The other three keys pass no arguments.
		if (toFragment.equals("UserActivity")) {
			txtHeaderCenter.setText(getResources().getString(R.string.userActivity));
			fragment = new UserActivityFragment();
		} else if(toFragment.equals("CubeBoard")) {
			txtHeaderCenter.setText(getResources().getString(R.string.cubeBoard));
			fragment = new CubeBoardFragment();
		} else if(toFragment.equals("CubeByValue")) {
			txtHeaderCenter.setText(getResources().getString(R.string.cubeByValue));
			fragment = new CubeByCommonFragment();
			data.putString("fromCubeBy", toFragment);
			fragment.setArguments(data);
		}else if(toFragment.equals("CubeByDivision")) {
			txtHeaderCenter.setText(getResources().getString(R.string.cubeByDivision));
			fragment = new CubeByCommonFragment();
			data.putString("fromCubeBy", toFragment);
			fragment.setArguments(data);
		}else if(toFragment.equals("CubeByTeam")) {
			txtHeaderCenter.setText(getResources().getString(R.string.cubeByTeam));
			fragment = new CubeByCommonFragment();
			data.putString("fromCubeBy", toFragment);
			fragment.setArguments(data);
		}else if(toFragment.equals("CubeOverTime")) {
			txtHeaderCenter.setText(getResources().getString(R.string.cubeOverTime));
			fragment = new CubeOverTimeFragment();
		}

		FragmentManager fragmentManager = getFragmentManager();
		// The fragment goes into flReportFrame, the same container ID the date picker later uses
		// to find the shown report.
		fragmentManager.beginTransaction().replace(R.id.flReportFrame, fragment).commit();
	}



	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch(vId) {

		case R.id.imbHeaderLeftBack:

			finish();
			break;

		case R.id.imvHeaderRight:
			showDatePickerDialog();
			break;

		}
	}


	private void showDatePickerDialog() {
		DatePickerDailog dpDailog = new DatePickerDailog(
				false, this, Calendar.getInstance(), 
				new DatePickerDailog.DatePickerListner() {

					@Override
					public void OnCancelButton(Dialog datedialog) {
						datedialog.dismiss();
					}

					@Override
					public void OnDoneButton(Dialog datedialog, Calendar startDateCal, Calendar endDateCal) {
						// The dates are set on the activity and then on whichever of the four
						// report fragment types is shown. A fragment of another type is still
						// detached and re-attached but receives no dates.
						startDate = Util.getDateFromCal(startDateCal);
						endDate = Util.getDateFromCal(endDateCal);
						datedialog.dismiss();

						Fragment f = getFragmentManager().findFragmentById(R.id.flReportFrame);

						if(f instanceof CubeByCommonFragment) {
							((CubeByCommonFragment)f).startDate = startDate;
							((CubeByCommonFragment)f).endDate = endDate;

						}else if(f instanceof UserActivityFragment) {
							((UserActivityFragment)f).startDate = startDate;
							((UserActivityFragment)f).endDate = endDate;

						}else if(f instanceof CubeBoardFragment) {
							((CubeBoardFragment)f).startDate = startDate;
							((CubeBoardFragment)f).endDate = endDate;
						}else if(f instanceof CubeOverTimeFragment) {
							((CubeOverTimeFragment)f).startDate = startDate;
							((CubeOverTimeFragment)f).endDate = endDate;
						}

						// Re-attach the fragment so it reloads with the new date range
						FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
						// Without this, newer platforms let the detach and attach cancel each other out.
						if (Build.VERSION.SDK_INT >= 26) {
							fragTransaction.setReorderingAllowed(false);
						}
						fragTransaction.detach(f);
						fragTransaction.attach(f);
						fragTransaction.commit();
					}
				});

		dpDailog.show();
	}

}
