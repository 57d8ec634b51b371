/*
 * Persists the signed-in user's profile, ids and flags in one private SharedPreferences file, with
 * a static setter and getter for each key. init must run first. It caches the preferences object
 * and one shared editor, and every other accessor except clearPreferences uses those statics. Each
 * setter commits at once through that editor. The string getters return null for a key never
 * written, and the report flag returns false. Passwords are stored only as a SHA-256 hex digest.
 */
package app.tormeren.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

public class TormerenPreferences {
	private static Context context;

	/**
	 * clearPreferences opens the file by this same name, so it wipes exactly the data that init
	 * reads.
	 */
	private static final String USER_PREFS = "TORMEREN_PREFERENCES";

	private static SharedPreferences appUserSharedPrefs;
	private static SharedPreferences.Editor prefsUserEditor;

	/**
	 * These strings are key names inside the file, not values; each setter and getter pair uses
	 * the same key.
	 */
	private static String userId = "userId_prefs";
	private static String userName = "username_prefs";
	private static String password = "password_prefs";
	private static String fullName = "fullName_prefs";
	private static String userImage = "userImage_prefs";
	private static String userProfile = "userProfile_prefs";
	private static String userPhone = "userPhone_prefs";
	private static String UserJobTitle = "UserJobTitle_prefs";
	private static String UserAddress = "UserAddress_prefs";

	private static final String KEY_UDID = "user_device_id";
	private static String teamId = "teamId_prefs";
	private static String companyId = "companyId_prefs";
	private static String canViewReports = "can_view_reports_prefs";

	/**
	 * edit() is called once here, and the editor is kept rather than committed. Every setter
	 * reuses it and commits its own change. Calling init again replaces both statics.
	 */
	@SuppressLint("CommitPrefEdits")
	public static void init(Context contxt) {
		TormerenPreferences.appUserSharedPrefs = contxt.getSharedPreferences(
				USER_PREFS, Activity.MODE_PRIVATE);
		TormerenPreferences.prefsUserEditor = appUserSharedPrefs.edit();
		TormerenPreferences.context = contxt;

	}

	public static void setUserId(String user_Id) {
		prefsUserEditor.putString(userId, user_Id).commit();
	}

	public static String getUserId() {
		return appUserSharedPrefs.getString(userId, null);
	}

	public static void setuserName(String user_Name) {
		prefsUserEditor.putString(userName, user_Name).commit();
	}

	public static String getuserName() {
		return appUserSharedPrefs.getString(userName, null);
	}

	/**
	 * Keeps only a SHA-256 digest of the password: the stored value marks a remembered sign-in and
	 * is never sent.
	 */
	public static void setPassword(String pass) {
		// A null pass makes digest fail inside its try, so null is written in place of a hash.
		prefsUserEditor.putString(password, digest(pass)).commit();
	}

	/**
	 * Hex-encodes each of the 32 digest bytes as two lowercase digits, giving 64 characters. A
	 * negative byte is formatted as unsigned, so -1 becomes "ff", and %02x pads 10 to "0a". Any
	 * exception, including a null text, yields null.
	 */
	private static String digest(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This returns the stored digest, or null, never the plain password.
	 */
	public static String getPassword() {
		return appUserSharedPrefs.getString(password, null);
	}

	public static void setUserFullName(String full_name) {
		prefsUserEditor.putString(fullName, full_name).commit();
	}

	public static String getUserFullName() {
		return appUserSharedPrefs.getString(fullName, null);
	}

	public static void setUserImage(String user_image) {
		prefsUserEditor.putString(userImage, user_image).commit();
	}

	public static String getUserImage() {
		return appUserSharedPrefs.getString(userImage, null);
	}

	public static void setUserProfile(String user_profile) {
		prefsUserEditor.putString(userProfile, user_profile).commit();
	}

	public static String getUserProfile() {
		return appUserSharedPrefs.getString(userProfile, null);
	}

	public static void setUserPhone(String user_phone) {
		prefsUserEditor.putString(userPhone, user_phone).commit();
	}

	public static String getUserPhone() {
		return appUserSharedPrefs.getString(userPhone, null);
	}

	public static void setUserJobTitle(String user_job_title) {
		prefsUserEditor.putString(UserJobTitle, user_job_title).commit();
	}

	public static String getUserJobTitle() {
		return appUserSharedPrefs.getString(UserJobTitle, null);
	}

	public static void setUserAddress(String user_address) {
		prefsUserEditor.putString(UserAddress, user_address).commit();
	}

	public static String getUserAddress() {
		return appUserSharedPrefs.getString(UserAddress, null);
	}

	/**
	 * This returns null until setUDID has stored a device id.
	 */
	public static String getUDID() {
		return appUserSharedPrefs.getString(KEY_UDID, null);
	}

	public static void setUDID(String UDID) {
		prefsUserEditor.putString(KEY_UDID, UDID).commit();
	}

	public static void setTeamId(String team_id) {
		prefsUserEditor.putString(teamId, team_id).commit();
	}

	public static String getTeamId() {
		return appUserSharedPrefs.getString(teamId, null);
	}

	/**
	 * This works from any Context, even before init, because it opens its own editor. clear()
	 * removes every key in the file, including the device id and the report flag.
	 */
	public static void clearPreferences(Context context) {
		SharedPreferences clearSharedPrefs = context.getSharedPreferences(
				USER_PREFS, Activity.MODE_PRIVATE);

		SharedPreferences.Editor clearPrefsEditor = clearSharedPrefs.edit();
		clearPrefsEditor.clear();
		clearPrefsEditor.commit();
	}

	public static void setCompanyId(String company_id) {
		prefsUserEditor.putString(companyId, company_id).commit();
	}

	public static String getCompanyId() {
		return appUserSharedPrefs.getString(companyId, null);
	}

	/**
	 * This is the only boolean entry. Its getter falls back to false, so a cleared or new file
	 * reads as no permission.
	 */
	public static void setCanViewReports(boolean can_view_reports) {
		prefsUserEditor.putBoolean(canViewReports, can_view_reports).commit();
	}

	public static boolean getCanViewReports() {
		return appUserSharedPrefs.getBoolean(canViewReports, false);
	}

}
