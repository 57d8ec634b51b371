/*
 * Signs the user in with an email and password and then opens HomeActivity. If stored preferences
 * already hold a user name and password, the form is never shown. Otherwise the form is validated,
 * and LoginTask sends the request off the UI thread. The results are read back from the shared
 * GlobalData and UserDetailData fields and saved through TormerenPreferences. The email and pwd
 * fields link the steps: eTextValidation fills them before LoginTask reads them.
 */
package app.tormeren.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.UserDetailData;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

/**
 * This Activity provides login functionality
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	String FILENAME = "AndroidSSO_data";
	String DEmail;
	String fbFirstName;
	String fbLastName;
	String type;
	String userId;
	/**
	 * Trimmed input captured by eTextValidation. LoginTask sends these values, and the saving
	 * paths store pwd, so they must be set before the task runs.
	 */
	String email = null, pwd = null;
	boolean isRemeber = false;
	private EditText eTxtLoginEmail, eTxtLoginPwd;
	private Button btnLoginSubmit;
	private RESTInteraction restInteraction;
	private TextView txtLoginForgotPwd;
	private String deviceId;
	/**
	 * When false, the task fetches a device ID before the request and, on success, asks whether to
	 * remember the password. When true, it stores the password and goes straight home.
	 */
	private boolean isLoggedIn = false;
	private LinearLayout llDummy, llTop;
	private View viewDummy1;
	/**
	 * Measured height of viewDummy1, copied into the layout height of llTop after the first layout
	 * pass.
	 */
	public int height=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be initialised before isUserAlreadyLoggedIn reads the stored
		// credentials.
		TormerenPreferences.init(this);
		// With a stored user name and password the login screen is skipped: this activity finishes
		// and HomeActivity starts instead.
		if(isUserAlreadyLoggedIn()) {
			finish();
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}else{
			setContentView(R.layout.activity_login);
			init();
		}
	}

	/**
	 * This method initializes view references
	 */
	private void init() {
		llDummy = (LinearLayout)findViewById(R.id.llDummy);
		
		viewDummy1 = findViewById(R.id.viewDummy1);
		
		llTop = (LinearLayout)findViewById(R.id.llTop);

		restInteraction = RESTInteraction.getInstance();
		eTxtLoginEmail = (EditText) findViewById(R.id.eTxtLoginEmail);
		eTxtLoginPwd = (EditText) findViewById(R.id.eTxtLoginPwd);
		btnLoginSubmit = (Button) findViewById(R.id.btnLoginSubmit);
		txtLoginForgotPwd = (TextView) findViewById(R.id.txtLoginForgotPwd);

		ViewTreeObserver vto = llDummy.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() { 
		    @Override 
		    public void onGlobalLayout() { 
		        // Removing the listener makes the height copy happen once. Setting new layout
		        // params requests another layout, which would otherwise fire this listener again.
		        llDummy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        height = viewDummy1.getMeasuredHeight(); 
		        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llTop.getLayoutParams();
                param.height = height;
                llTop.setLayoutParams(param);
		    } 
		});
		
		// set on click tap events listeners
		btnLoginSubmit.setOnClickListener(this);
		txtLoginForgotPwd.setOnClickListener(this);
		// Prefills the email box with the last stored user name and also caches that name in
		// GlobalData.
		GlobalData.userName = TormerenPreferences.getuserName();
		if(GlobalData.userName != null)
			eTxtLoginEmail.setText(GlobalData.userName);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.txtLoginForgotPwd:
			Intent intent = new Intent(LoginActivity.this,
					ForgotPasswordActivity.class);
			LoginActivity.this.startActivity(intent);
			Util.startActAnimation(LoginActivity.this);
			break;
		case R.id.btnLoginSubmit:
			// The offline check comes first. eTextValidation returns true for bad input, so the
			// task starts only when it returns false.
			if (Util.isDeviceOnline(this)) {
				if (!eTextValidation()) {
					new LoginTask().execute();
				}
			} else {
				Util.showMessage(this, GlobalData.noInternetMsg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Check whether the user touches the views other than text view and they
	 * are disabled then key-pad automatically hides
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		View v = getCurrentFocus();
		// The event is dispatched first so that a tap can move focus. v is the focus before the
		// tap and w is the focus after it.
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the coordinates of the focused view's parent so
			// it can be compared with the view's bounds. Example: a view with left 20, drawn at
			// screen x 100, tapped at raw x 50 gives 50 + 20 - 100 = -30, which is left of 20, so
			// the keyboard hides.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * Checks whether the entered email and password are present and valid
	 * @return true if the input is blank or invalid
	 */
	private boolean eTextValidation() {

		boolean isInvalid = false;

		email = eTxtLoginEmail.getText().toString().trim();
		pwd = eTxtLoginPwd.getText().toString().trim();

		// The checks run in order and only the first failure is shown: blank fields, then email
		// format, then the password rules.
		if (email.length() < 1 || pwd.length() < 1) {
			isInvalid = true;
			Util.showMessage(this, "Username/Password cannot be blank");
		} else if (!Util.isEmailValid(eTxtLoginEmail.getText().toString()
				.trim())) {
			isInvalid = true;
			Util.showMessage(this, "Enter a valid Email");
		} else if (!Util.isPasswordValid(pwd)) {
			isInvalid = true;
			Util.showMessage(this,
					"Password can only contains numbers, special characters(@,_,.,*)and starts with a alphabet with password length in between 6 to 30");
		}

		return isInvalid;

	}

	private class LoginTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is dismissed in onPostExecute whatever the outcome.
			Util.showProDialog(LoginActivity.this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if(!isLoggedIn)
				deviceId = Util.getDeviceID(getApplicationContext());
			
			// Nothing is returned from this call. onPostExecute reads the outcome from the shared
			// GlobalData and UserDetailData fields instead of from the task result.
			restInteraction.sendLoginRequest(
					ApiURL.loginURL, email,
					pwd, deviceId);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// statusCode picks the branch. "200" saves the profile and continues, and a user type
			// of "GENERAL" (in any letter case) turns reports off while any other type turns them
			// on. "-1" shows the generic server error, and any other code shows the server's
			// message.
			Util.dimissProDialog();
			
			// Check status code
			if (GlobalData.statusCode.equals("200")) {
				// Update shared preferences with user info
				TormerenPreferences.setTeamId(UserDetailData.teamId);
				TormerenPreferences.setUserFullName(UserDetailData.userFullName);
				TormerenPreferences.setUserImage(UserDetailData.userImage);
				TormerenPreferences.setUserPhone(UserDetailData.userPhone);
				TormerenPreferences.setUserJobTitle(UserDetailData.userDesignation);
				TormerenPreferences.setUserAddress(UserDetailData.userAddress);
				TormerenPreferences.setUserProfile(UserDetailData.userProfile);
				TormerenPreferences.setCompanyId(UserDetailData.companyId);
				
				// Check user type is general or super user
				if(UserDetailData.userType.equalsIgnoreCase("GENERAL"))
					TormerenPreferences.setCanViewReports(false);
				else
					TormerenPreferences.setCanViewReports(true);

				// On this path the password is stored without asking the user.
				if(isLoggedIn) {
					//Update user info in tormeren preferences
					TormerenPreferences.setUserId(GlobalData.userId);
					TormerenPreferences.setuserName(GlobalData.userName);
					TormerenPreferences.setPassword(pwd);
					
					Intent intent = new Intent().setClass(
							LoginActivity.this, HomeActivity.class);
					// Finishing removes the login screen, so Back from HomeActivity does not
					// return here.
					LoginActivity.this.finish();
					startActivity(intent);
					Util.startActAnimation(LoginActivity.this);
					finish();
					
				}else{

					// The home screen opens only after the user answers. Cancelling the dialog
					// leaves the user on this screen with the profile saved but no user ID, name
					// or password stored.
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							LoginActivity.this);
					alertbox.setMessage("Do you want Tormeren to remember your password?");
					alertbox.setTitle("Arya Cube");
					alertbox.setIcon(android.R.drawable.ic_dialog_alert);
					alertbox.setCancelable(true);
					alertbox.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The user is kept without the password, so the next start asks for it.
									TormerenPreferences.setUserId(GlobalData.userId);
									TormerenPreferences.setuserName(GlobalData.userName);
									Intent intent = new Intent(
											LoginActivity.this,
											HomeActivity.class);
									LoginActivity.this.finish();
									startActivity(intent);
									dialog.dismiss();
								}
							});
					// Yes also stores pwd, which isUserAlreadyLoggedIn needs on the next start to
					// skip this screen.
					alertbox.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									//Update user info in tormeren preferences
									TormerenPreferences.setUserId(GlobalData.userId);
									TormerenPreferences.setuserName(GlobalData.userName);
									TormerenPreferences.setPassword(pwd);
									
									Intent intent = new Intent(
											LoginActivity.this,
											HomeActivity.class);
									LoginActivity.this.finish();
									startActivity(intent);
									dialog.dismiss();
								}
							});
					alertbox.show();
				}
			} else if (GlobalData.statusCode.equals("-1")) {
				Util.showMessage(LoginActivity.this,
						GlobalData.serverError);
			} else {
				Util.showMessage(LoginActivity.this, GlobalData.message);
			}
		}

	}

	/**
	 * Here we check existing preferences for user name and password. It returns
	 * true if both are available, otherwise false
	 */
	private boolean isUserAlreadyLoggedIn() {
		// Besides giving the answer, this loads the stored user ID, name and password into
		// GlobalData. The user ID is loaded but plays no part in the result.
		GlobalData.userId = TormerenPreferences.getUserId();
		GlobalData.userName = TormerenPreferences.getuserName();
		GlobalData.password = TormerenPreferences.getPassword();
		if(GlobalData.userName != null && GlobalData.password != null)
			return true;
		else
			return false;
	}
}
