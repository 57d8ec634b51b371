/*
 * Handles a password change form with old, new and confirm fields. On a button click the trimmed
 * inputs are checked in order: all three must be filled, new must equal confirm, and old must
 * differ from new. Only then, and only when online, does ChangePasswordAsync send the stored user
 * id with the old and new passwords. The inputs are kept in fields between the click and the
 * background call. The result is read from the shared GlobalData status and message after the
 * request.
 */
package app.tormeren.fragments.settings;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.tormeren.R;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

public class ChangePasswordFragment extends Fragment implements
        View.OnClickListener {

    private View view;
    private EditText eTxtOldPassword, eTxtNewPassword, eTxtConfirmPassword;
    private Button btnUpdatePassword;
    private RESTInteraction restInteraction;
    /**
     * Captured on the UI thread at click time and read later by ChangePasswordAsync on its
     * background thread, so the views are not read off the UI thread.
     */
    private String oldPasswordText, newPasswordText, confirmPasswordText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_password, container,
                false);
        init();
        return view;
    }

    /**
     * Initializing the components.
     */
    private void init() {
        eTxtOldPassword = (EditText) view.findViewById(R.id.eTxtOldPassword);
        eTxtNewPassword = (EditText) view.findViewById(R.id.eTxtNewPassword);
        eTxtConfirmPassword = (EditText) view
                .findViewById(R.id.eTxtConfirmPassword);
        btnUpdatePassword = (Button) view.findViewById(R.id.btnUpdatePassword);
        btnUpdatePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdatePassword:
                // Trimming means a field holding only spaces counts as empty, and " abc " is
                // compared as "abc".
                oldPasswordText = eTxtOldPassword.getText().toString().trim();
                newPasswordText = eTxtNewPassword.getText().toString().trim();
                confirmPasswordText = eTxtConfirmPassword.getText().toString()
                        .trim();
                // The checks run in a fixed order and stop at the first failure: old "a", new "b"
                // and confirm "c" pass the empty check but stop at the mismatch message.
                if (oldPasswordText.length() > 0 && newPasswordText.length() > 0
                        && confirmPasswordText.length() > 0) {
                    if (newPasswordText.equals(confirmPasswordText)) {
                        if (oldPasswordText.equals(newPasswordText)) {
                            Util.showMessage(
                                    getActivity(),
                                    getActivity()
                                            .getResources()
                                            .getString(
                                                    R.string.oldPwdAndNewPwdShouldNotBeSame));
                        } else {
                            if (Util.isDeviceOnline(getActivity())) {
                                // The REST instance is fetched only when a request is actually
                                // made; doInBackground uses this field.
                                restInteraction = RESTInteraction.getInstance();
                                new ChangePasswordAsync().execute();
                            } else {
                                Util.showMessage(
                                        getActivity(),
                                        getActivity()
                                                .getResources()
                                                .getString(R.string.msgNoInternet));
                            }
                        }
                    } else {
                        Util.showMessage(getActivity(),
                                getActivity().getString(R.string.msgPasswordNotMatch));
                    }
                } else {
                    Util.showMessage(getActivity(),
                            getActivity().getString(R.string.msgEnterAllPassword));
                }
                break;
            default:
                break;
        }

    }

    /**
     * This async task send a request to server to change the password.
     */
    private class ChangePasswordAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            try {
                Util.showProDialog(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The confirmation is not sent, only the user id and the old and new values. The
                // return value is ignored, and onPostExecute reads the outcome from GlobalData
                // instead.
                restInteraction.changePassword(ApiURL.changePasswordURL,
                        TormerenPreferences.getUserId(), oldPasswordText, newPasswordText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                Util.dimissProDialog();
                // "-1" shows the stored server error, and "200" shows the server message and
                // clears all three fields. Any other status shows the server message and leaves
                // the fields filled so they can be corrected.
                if(GlobalData.statusCode.equals("-1")) {
                    Util.showMessage(getActivity(), GlobalData.serverError);
                }else if(GlobalData.statusCode.equals("200") ) {
                    Util.showMessage(getActivity(), GlobalData.message);
                    eTxtOldPassword.setText("");
                    eTxtNewPassword.setText("");
                    eTxtConfirmPassword.setText("");
                }else{
                    Util.showMessage(getActivity(), GlobalData.message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
