/*
 * Checks the typed email, sends it to the server on a background task and shows the reply as a
 * message, while the header back button closes the screen. A submit click checks for a blank
 * field, then the address format, then connectivity, so only an online device with a well-formed
 * address starts ForgotPasswordTask. The task reads the email that the click stored, and its
 * outcome comes back through shared GlobalData fields rather than a return value.
 */
package app.tormeren.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.tormeren.R;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

/**
 * Opened from the login screen's forgot password link. Sends the entered email to the server and
 * shows its answer. The header back button and system back both return to the login screen.
 */
public class ForgotPasswordActivity extends Activity implements View.OnClickListener {

	private EditText eTxtForgotEmail;
	/**
	 * Written by onClick before the task starts and read by doInBackground on the background
	 * thread.
	 */
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		eTxtForgotEmail = (EditText) findViewById(R.id.eTxtForgotEmail);
		Button btnForgotSubmit = (Button) findViewById(R.id.btnForgotSubmit);
		ImageButton imbHeaderLeftBack = (ImageButton) findViewById(R.id.imbHeaderLeftBack);
		btnForgotSubmit.setOnClickListener(this);
		imbHeaderLeftBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imbHeaderLeftBack:
			finish();
			break;
		case R.id.btnForgotSubmit:
			Util.hideKeyBoardMethod(this, v);
			// Trimmed so an address of only spaces counts as blank, e.g. "  " gives length 0.
			email = eTxtForgotEmail.getText().toString().trim();
			if (email.length() < 1) {
				Util.showMessage(this, "Email cannot be blank");
			} else if (!Util.isEmailValid(email)) {
				Util.showMessage(this, "Enter a valid Email");
			} else if (Util.isDeviceOnline(this)) {
				new ForgotPasswordTask().execute();
			} else {
				Util.showMessage(this, GlobalData.noInternetMsg);
			}
			break;
		default:
			break;
		}
	}

	private class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			Util.showProDialog(ForgotPasswordActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			RESTInteraction.getInstance().sendForgotPwdRequest(ApiURL.forgotPwdURL, email);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Util.dimissProDialog();
			// The request returns nothing here, so the shared GlobalData status decides: "-1"
			// shows the generic server error, and any other value shows the server's message.
			if (GlobalData.statusCode.equals("-1")) {
				Util.showMessage(ForgotPasswordActivity.this, GlobalData.serverError);
			} else {
				Util.showMessage(ForgotPasswordActivity.this, GlobalData.message);
			}
		}
	}
}
