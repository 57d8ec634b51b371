/*
 * Handles a form for updating Facebook, Twitter and LinkedIn links. On a button click the trimmed
 * inputs must include at least one non-empty link, and each non-empty link must match Android's
 * WEB_URL pattern. When online, UpdateSocialLinksAsync then sends all three with the stored user
 * id. The inputs are kept in fields between the click and the background call. The result is
 * reported from the shared GlobalData status and message.
 */
package app.tormeren.fragments.settings;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

public class EditSocialLinksFragment extends Fragment implements
        View.OnClickListener {

    private View view;
    private TextView eTxtFacebook, eTxtTwitter, eTxtLinkedin;
    private Button btnUpdateLinks;
    private RESTInteraction restInteraction;
    /**
     * Captured on the UI thread at click time and read by the background task, so the request
     * sends the values as they were when the button was pressed.
     */
    private String facebookText, twitterText, linkedInText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_social_links, container,
                false);
        init();
        return view;
    }

    private void init() {
        try {
            eTxtFacebook = (TextView) view.findViewById(R.id.eTxtFacebook);
            eTxtTwitter = (TextView) view.findViewById(R.id.eTxtTwitter);
            eTxtLinkedin = (TextView) view.findViewById(R.id.eTxtLinkedin);
            btnUpdateLinks = (Button) view.findViewById(R.id.btnUpdateLinks);
            btnUpdateLinks.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdateLinks:
                // Any exception while reading or checking the fields is only logged, and no
                // message is shown.
                try {
                    facebookText = eTxtFacebook.getText().toString().trim();
                    linkedInText = eTxtLinkedin.getText().toString().trim();
                    twitterText = eTxtTwitter.getText().toString().trim();
                    // At least one link must be filled: with Facebook empty, Twitter "x" and
                    // LinkedIn empty this passes, but "x" must then match WEB_URL.
                    if (facebookText.length() > 0 || twitterText.length() > 0
                            || linkedInText.length() > 0) {
                        // Each filled link must be a web address; an empty one is left out of the check.
                        if ((facebookText.length() == 0 || Patterns.WEB_URL.matcher(facebookText).matches())
                                && (twitterText.length() == 0 || Patterns.WEB_URL.matcher(twitterText).matches())
                                && (linkedInText.length() == 0 || Patterns.WEB_URL.matcher(linkedInText).matches())) {
                            if (Util.isDeviceOnline(getActivity())) {
                                // The REST instance is fetched only when a request is made;
                                // doInBackground reads this field.
                                restInteraction = RESTInteraction.getInstance();
                                new UpdateSocialLinksAsync().execute();
                            } else {
                                // Validation has already passed here, so losing the connection
                                // only shows the no-internet message and keeps the entries.
                                Util.showMessage(
                                        getActivity(),
                                        getActivity()
                                                .getResources()
                                                .getString(R.string.msgNoInternet));
                            }
                        } else {
                            Util.showMessage(
                                    getActivity(),
                                    getActivity()
                                            .getResources()
                                            .getString(R.string.msgEnterValidLinks));
                        }
                    } else {
                        Util.showMessage(getActivity(),
                                getActivity().getResources().getString(R.string.msgEnterLinks));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private class UpdateSocialLinksAsync extends AsyncTask<Void, Void, Void> {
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
                // All three values are sent as they are, including empty strings for links left
                // blank. The return value is ignored, and the outcome is read from GlobalData.
                restInteraction.editLinks(ApiURL.editLinksURL,
                        TormerenPreferences.getUserId(), facebookText, twitterText, linkedInText);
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
                // clears all three fields. Any other status shows the server message and keeps the
                // entries for correction.
                if(GlobalData.statusCode.equals("-1")) {
                    Util.showMessage(getActivity(), GlobalData.serverError);
                }else if(GlobalData.statusCode.equals("200") ) {
                    Util.showMessage(getActivity(), GlobalData.message);
                    eTxtFacebook.setText("");
                    eTxtLinkedin.setText("");
                    eTxtTwitter.setText("");
                }else{
                    Util.showMessage(getActivity(), GlobalData.message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
