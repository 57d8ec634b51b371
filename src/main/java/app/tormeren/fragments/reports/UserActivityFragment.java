/*
 * Loads the user activity report for a date range and fills two lists: one for received entries
 * and one for sent entries. onCreateView calls init, which starts GetUserActivity when the device
 * is online and shows a no-internet message otherwise. The task fetches a map in the background
 * using startDate and endDate, which must be set before the view is created. It then gives each
 * list its own ReportUserActivityAdapter.
 */
package app.tormeren.fragments.reports;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.tormeren.R;
import app.tormeren.adapter.ReportUserActivityAdapter;
import app.tormeren.models.UserDetailData;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class UserActivityFragment extends Fragment {
    private View view;
    private ListView lvRUACubeRecieved, lvRUACubeSent;
    /**
     * Keyed by "recieved" and "sent", the exact spellings looked up in onPostExecute; it stays
     * null if the request throws.
     */
    HashMap<String, ArrayList<UserDetailData>> userActivityHashData;
    public String startDate, endDate;

    public UserActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.report_user_act, container, false);
        init();
        return view;
    }

    private void init() {
        lvRUACubeSent = (ListView) view.findViewById(R.id.lvRUACubeSent);
        lvRUACubeRecieved = (ListView) view.findViewById(R.id.lvRUACubeRecieved);
        try {
            if (Util.isDeviceOnline(getActivity())) {
                new GetUserActivity().execute();
            } else {
                Util.showMessage(getActivity(), getResources().getString(R.string.msgNoInternet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This async task send a request to server to get the account inactive
     * users.
     */
    private class GetUserActivity extends AsyncTask<Void, Void, Void> {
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
                // Exceptions are caught here, so a failed request leaves the map null and
                // onPostExecute only closes the dialog.
                userActivityHashData = RESTInteraction.getInstance().getUserActivityData(ApiURL.userActivityURL,
                        startDate, endDate );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The dialog is closed first, so it goes away whatever the result.
                Util.dimissProDialog();
                if (userActivityHashData != null) {
                    // Each list is filled only if its key is present; a missing key leaves that
                    // list empty while the other can still show data.
                    if(userActivityHashData.containsKey("recieved")){
                        ReportUserActivityAdapter  recievedAdapter = new ReportUserActivityAdapter(getActivity(), userActivityHashData.get("recieved"));
                        lvRUACubeRecieved.setAdapter(recievedAdapter);
                    }
                    if(userActivityHashData.containsKey("sent")){
                        ReportUserActivityAdapter  sentAdapter = new ReportUserActivityAdapter(getActivity(), userActivityHashData.get("sent"));
                        lvRUACubeSent.setAdapter(sentAdapter);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
