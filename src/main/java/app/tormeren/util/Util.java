package app.tormeren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.ReportCubeByData;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: the progress dialog, messages, input checks, images and parsing.
 */
public class Util {

	/**
	 * One progress dialog is shared by every task. Each show is counted, and the dialog closes when
	 * the last task that showed it dismisses it.
	 */
	private static ProgressDialog proDialog;
	private static int proDialogCount = 0;

	public static void showProDialog(Context context) {
		proDialogCount++;
		if (!Constants.progressIndicatorShowing) {
			proDialog = new ProgressDialog(context);
			proDialog.setMessage("Please wait...");
			proDialog.setCancelable(false);
			proDialog.show();
			Constants.progressIndicatorShowing = true;
		}
	}

	public static void dimissProDialog() {
		if (proDialogCount > 0) {
			proDialogCount--;
		}
		if (proDialogCount == 0 && Constants.progressIndicatorShowing) {
			Constants.progressIndicatorShowing = false;
			try {
				proDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			proDialog = null;
		}
	}

	/**
	 * Shows the message in a dialog that the user closes with OK.
	 */
	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(true)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showCenteredToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A letter first, then letters, digits or @ _ . *, 6 to 30 characters in all.
	 */
	public static boolean isPasswordValid(String password) {
		return password.matches("[A-Za-z][A-Za-z0-9@_.*]{5,29}");
	}

	/**
	 * The id made for this install on first use and kept in the preferences.
	 */
	public static String getDeviceID(Context context) {
		String udid = TormerenPreferences.getUDID();
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			TormerenPreferences.setUDID(udid);
		}
		return udid;
	}

	public static void hideKeyBoardMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard when a touch starts outside the text field that has the focus.
	 */
	public static void hideKeyboadOnTouch(Activity activity, MotionEvent event) {
		View focused = activity.getCurrentFocus();
		if (event.getAction() == MotionEvent.ACTION_DOWN && focused instanceof EditText) {
			Rect rect = new Rect();
			focused.getGlobalVisibleRect(rect);
			if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				hideKeyBoardMethod(activity, focused);
			}
		}
	}

	/**
	 * Loads the image at url into the view, showing the placeholder until it arrives, and instead of
	 * it when there is no url.
	 */
	public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
		if (url == null || url.trim().length() == 0) {
			imageView.setImageResource(placeholder);
		} else {
			Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
		}
	}

	public static void startActAnimation(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * The date in the form the report requests send, for example "2026-12-17".
	 */
	public static String getDateFromCal(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}

	/**
	 * True when the object holds the key with a value other than null.
	 */
	public static boolean isKeyExist(JSONObject object, String key) {
		return object.has(key) && !object.isNull(key);
	}

	/**
	 * One report row per array entry, from whichever of its keys are present.
	 */
	public static ArrayList<ReportCubeByData> getReportCubeByDataResponse(JSONArray array) {
		ArrayList<ReportCubeByData> list = new ArrayList<ReportCubeByData>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ReportCubeByData data = new ReportCubeByData();
				if (isKeyExist(obj, CubeFeedModel.cubeTitleConstant)) {
					data.setCubeTitle(obj.getString(CubeFeedModel.cubeTitleConstant));
				}
				if (isKeyExist(obj, CubeFeedModel.cubeColorConstant)) {
					data.setCubeColor(obj.getString(CubeFeedModel.cubeColorConstant));
				}
				if (isKeyExist(obj, "cube_count")) {
					data.setCubeCount(obj.getString("cube_count"));
				}
				if (isKeyExist(obj, ReportCubeByData.divisionNameConstant)) {
					data.setDivisionName(obj.getString(ReportCubeByData.divisionNameConstant));
				}
				if (isKeyExist(obj, ReportCubeByData.divisionColorConstant)) {
					data.setDivisionColor(obj.getString(ReportCubeByData.divisionColorConstant));
				}
				if (isKeyExist(obj, ReportCubeByData.teamNameConstant)) {
					data.setTeamName(obj.getString(ReportCubeByData.teamNameConstant));
				}
				if (isKeyExist(obj, ReportCubeByData.teamColorConstant)) {
					data.setTeamColor(obj.getString(ReportCubeByData.teamColorConstant));
				}
				if (isKeyExist(obj, ReportCubeByData.timeConstant)) {
					data.setTime(obj.getString(ReportCubeByData.timeConstant));
				}
				list.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static double RoundTo2Decimals(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/**
	 * Makes a list inside a scrolling parent as tall as all of its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
