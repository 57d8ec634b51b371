/*
 * Shows four push-notification checkboxes, fills them from the server when the view is created,
 * and sends their state back when the update button is pressed. onCreateView inflates the layout
 * and calls init, which binds the views, takes the RESTInteraction instance and, if the device is
 * online, starts getPNSetting. The button's click starts UpdatePNSetting, which turns each
 * checkbox into "1" or "0" and posts them. Both tasks show a progress dialog before their call and
 * dismiss it afterwards, then pick a message by reading GlobalData.statusCode.
 */
package app.tormeren.fragments.settings;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.tormeren.R;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import org.json.JSONObject;

public class NotificationSettingFragment extends Fragment implements View.OnClickListener {
	private View view;
	private CheckBox chkICubed, chkSomeoneLikesCube, chkSomeoneComment,chkTeamCube;
	private Button btnUpdateNotification;
	private RESTInteraction restInteraction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_notification_setting,
				container, false);
		
			// init must run after inflation, since every findViewById in it searches the view
			// assigned just above.
			init();
		
		return view;
	}

	private void init() {
		try {
			chkICubed = (CheckBox) view.findViewById(R.id.chkICubed);
			chkSomeoneLikesCube = (CheckBox) view
					.findViewById(R.id.chkSomeoneLikesCube);
			chkSomeoneComment = (CheckBox) view
					.findViewById(R.id.chkSomeoneComment);
			chkTeamCube = (CheckBox) view.findViewById(R.id.chkTeamCube);
			btnUpdateNotification = (Button) view
					.findViewById(R.id.btnUpdateNotification);

			// The instance is assigned before either task can start, because both doInBackground
			// methods call through this field.
			restInteraction = RESTInteraction.getInstance();
			// When offline, only a message is shown and the checkboxes keep their layout defaults
			// until a later update.
			if (Util.isDeviceOnline(getActivity())) {
				new getPNSetting().execute();
			} else {
				Util.showMessage(getActivity(), getActivity().getResources()
						.getString(R.string.msgNoInternet));
			}
			btnUpdateNotification.setOnClickListener(this);
		} catch (Exception e) {
			// Any failure here is only printed, and onCreateView still returns the inflated view.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdateNotification:
			if (Util.isDeviceOnline(getActivity())) {
				new UpdatePNSetting().execute();
			} else {
				Util.showMessage(getActivity(), getActivity().getResources()
						.getString(R.string.msgNoInternet));
			}
			break;
		}
	}

	/**
	 * Sends the current checkbox state to the server, then reports the result from GlobalData.
	 */
	private class UpdatePNSetting extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				Util.showProDialog(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String cmntChecked;
				String someoneLikesCubeChecked;
				String CubedChecked;
				String teamCubeChecked;
				// The server takes each flag as the string "1" for checked and "0" for unchecked.
				if (chkSomeoneComment.isChecked()) {
					cmntChecked = "1";
				} else {
					cmntChecked = "0";

				}
				if (chkSomeoneLikesCube.isChecked()) {
					someoneLikesCubeChecked = "1";
				} else {
					someoneLikesCubeChecked = "0";

				}
				if (chkICubed.isChecked()) {
					CubedChecked = "1";
				} else {
					CubedChecked = "0";

				}
				if(chkTeamCube.isChecked()){
					teamCubeChecked = "1";
				}
				else {
					teamCubeChecked = "0";
				}

				// Arguments go in the order comment, ICubed, likes, team, not the order the
				// strings were declared, so keep the mapping when changing this call.
				restInteraction
						.updatePNSetting(
								ApiURL.updateUserPNURL,
								TormerenPreferences.getUserId(), cmntChecked,
								CubedChecked, someoneLikesCubeChecked,teamCubeChecked);
			} catch (Exception e) {
				// A thrown call is only printed; onPostExecute still runs, so the progress dialog
				// is still dismissed.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				Util.dimissProDialog();

				// A status of "-1" shows the server error text; any other status shows
				// GlobalData.message.
				if (GlobalData.statusCode.equals("-1")) {
					Util.showMessage(getActivity(), GlobalData.serverError);

				} else {
					Util.showMessage(getActivity(), GlobalData.message);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the saved flags into the checkboxes; obj stays null if the call throws or returns
	 * nothing.
	 */
	private class getPNSetting extends AsyncTask<Void, Void, Void> {
		JSONObject obj;

		@Override
		protected void onPreExecute() {
			try {
				Util.showProDialog(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				obj = restInteraction
						.getPNSetting(
								ApiURL.getUserPNURL,
								TormerenPreferences.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				Util.dimissProDialog();
				// A null obj shows the server error, and a status other than "200" shows
				// GlobalData.message.
				if (obj != null) {
					if (GlobalData.statusCode.equals("200")) {
						// Each key is optional: a missing key leaves its checkbox as it was, "1"
						// checks it, and any other value unchecks it. For example
						// {"push_notification_on_cube_like":"0"} unchecks only
						// chkSomeoneLikesCube.
						if (Util.isKeyExist(obj,
								"push_notification_on_cube_comment")) {
							if (obj.getString(
									"push_notification_on_cube_comment") != null
									&& obj.getString(
											"push_notification_on_cube_comment")
											.equals("1")) {
								chkSomeoneComment.setChecked(true);
							} else {
								chkSomeoneComment.setChecked(false);
							}
						}
						if (Util.isKeyExist(obj,
								"push_notification_on_cube_like")) {
							if (obj.getString(
									"push_notification_on_cube_like") != null
									&& obj.getString(
											"push_notification_on_cube_like")
											.equals("1")) {
								chkSomeoneLikesCube.setChecked(true);
							} else {
								chkSomeoneLikesCube.setChecked(false);
							}
						}
						// The cube_post key drives chkICubed and team_cubed drives chkTeamCube.
						if (Util.isKeyExist(obj,
								"push_notification_on_cube_post")) {
							if (obj.getString(
									"push_notification_on_cube_post") != null
									&& obj.getString(
											"push_notification_on_cube_post")
											.equals("1")) {
								chkICubed.setChecked(true);
							} else {
								chkICubed.setChecked(false);
							}
						}
						if (Util.isKeyExist(obj,
								"push_notification_on_team_cubed")) {
							if (obj.getString(
									"push_notification_on_team_cubed") != null
									&& obj.getString(
											"push_notification_on_team_cubed")
											.equals("1")) {
								chkTeamCube.setChecked(true);
							} else {
								chkTeamCube.setChecked(false);
							}
						}
					} else {
						Util.showMessage(getActivity(), GlobalData.message);

					}
				} else {
					Util.showMessage(getActivity(), GlobalData.serverError);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
