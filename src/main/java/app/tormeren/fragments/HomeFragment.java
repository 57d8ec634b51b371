/*
 * Runs the home screen: a paged feed of cubes, a search box that narrows the feed to one person or
 * team, and a form that posts a picked cube with a message to chosen people or teams. onCreateView
 * calls init, which wires the views and, when online, starts three background tasks: the first
 * feed page, the person/team list behind both search boxes, and the cube list. Each feed or search
 * task adds one to pageId before its request and then reads the rows and message the request
 * leaves in GlobalData. The static selectedPersonList holds the recipients; the badge, the
 * selected-items dialog and PostCubeTask all read it.
 */
package app.tormeren.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.adapter.CubeFeedAdapter;
import app.tormeren.adapter.SearchPersonTeamAdapter;
import app.tormeren.adapter.SelectedPersonOrTeamAdapter;
import app.tormeren.custom.PullUpDownListView.XListView;
import app.tormeren.database.DatabaseMgr;
import app.tormeren.dialog.SelectCubeDialog;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.PersonDetailModel;
import app.tormeren.models.SelectCubeModel;
import app.tormeren.restInteraction.NetworkResponse;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.SelectSubCubeInterface;
import app.tormeren.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the cube image, the selection badge, the submit button and
 * the dialog's clear-all text, and as the XListView listener for loading further pages.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    Button btnSubCubeSubmit;
    /**
     * Both search adapters are built on this same list after the person/team request succeeds.
     */
    protected ArrayList<PersonDetailModel> teamOrPersonData;
    private View rootView;
    /**
     * Set false when a page answer carries GlobalData.errMessage. Set true again when the feed
     * search text changes or request 1 returns OK. onLoadMore reads it before asking for another
     * page.
     */
    private boolean isMoreRecords = true;
    /**
     * Last page asked for. Tasks add one before each request, so setting it to 0 makes the next
     * request ask for page 1, and page 1 makes that task start a new list and adapter.
     */
    public int pageId;
    /**
     * The list cubefeedAdapter shows. A page-1 answer replaces it with a new list.
     */
    private ArrayList<CubeFeedModel> searchCubeFeed;
    XListView lvCubeFeedList;
    CubeFeedAdapter cubefeedAdapter;
    ArrayList<SelectCubeModel> cubeModelArrayList;
    SelectCubeDialog selectDialog;
    private Dialog customDialog;
    SelectedPersonOrTeamAdapter selectedPersonOrTeamAdapter;
    AutoCompleteTextView actxtTeamOrPersonSearch;
    RESTInteraction restInteraction;
    TextView txtClearAllSelectedPerson;
    protected PersonDetailModel searchPersonTeam;
    /**
     * Static, so the chosen recipients outlive this fragment instance. It is created on first use
     * and emptied after a successful post or by clear-all.
     */
    public static ArrayList<PersonDetailModel> selectedPersonList;
    private AutoCompleteTextView svCubeFeedTeam;
    public SearchPersonTeamAdapter searchPersonTeamAdapter;
    public SearchPersonTeamAdapter feedSearchAdapter;
    private TextView eTxtsubCubeTeamMessage;
    /**
     * Click on a suggestion row of the recipient box. The view's tag is the row's index in
     * searchPersonTeamAdapter._personTeamList. The badge shows the new count, for example 3 after
     * the third pick.
     */
    View.OnClickListener addClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (selectedPersonList == null)
                    selectedPersonList = new ArrayList<PersonDetailModel>();
                int pos = (Integer) v.getTag();
                // The row is read before the box is cleared, since clearing it filters the list again.
                selectedPersonList.add(searchPersonTeamAdapter._personTeamList.get(pos));
                actxtTeamOrPersonSearch.setText("");
                txtSelectedPersonTeam.setVisibility(View.VISIBLE);
                txtSelectedPersonTeam.setText("" + selectedPersonList.size());
                actxtTeamOrPersonSearch.dismissDropDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Click on a suggestion row of the feed search box. The name placed in the box is the first
     * name for a person, or the team name when there is no first name. That text is not empty, so
     * the box's text watcher only filters. Then the shared feed list is emptied and a search for
     * that entry starts.
     */
    View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int pos = (Integer) v.getTag();
                // The entry is taken before the box's text changes, since that filters the list again.
                searchPersonTeam = feedSearchAdapter._personTeamList.get(pos);
                if (feedSearchAdapter._personTeamList.get(pos).getFirstname() != null) {
                    svCubeFeedTeam.setText(feedSearchAdapter._personTeamList.get(pos).getFirstname());
                } else {
                    svCubeFeedTeam.setText(feedSearchAdapter._personTeamList.get(pos).getTeamName());
                }
                svCubeFeedTeam.dismissDropDown();
                Util.hideKeyBoardMethod(getActivity(), svCubeFeedTeam);
                // Resetting to 0 makes SearchCubeFeedTask ask for page 1, so it builds a new list
                // and adapter.
                pageId = 0;
                GlobalData.cubefeedList.clear();
                new SearchCubeFeedTask(searchPersonTeam).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    ImageView imvSubCubeImage;
    private SelectCubeModel selectedCubeModel;
    /**
     * Click on a row of the selected-items dialog. The tag is the row's index in
     * selectedPersonList. The entry goes back to the recipient suggestions, and when none are left
     * the dialog closes and the badge hides.
     */
    View.OnClickListener removeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int pos = (Integer) v.getTag();
                // The entry is copied back before remove(pos) runs, because removing shifts every
                // later index down by one.
                searchPersonTeamAdapter._personTeamList.add(selectedPersonList.get(pos));
                selectedPersonList.remove(pos);
                if (selectedPersonList.size() > 0)
                    txtSelectedPersonTeam.setText("" + selectedPersonList.size());
                else {
                    customDialog.dismiss();
                    txtSelectedPersonTeam.setVisibility(View.GONE);
                }
                searchPersonTeamAdapter.notifyDataSetChanged();
                selectedPersonOrTeamAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    ListView lvSelectedPerson;
    /**
     * Id and type handed back by request code 2. They are kept so that
     * GetPersonOrTeamDetailRequest can still apply them if the suggestion list loads later.
     */
    private String sendCubeUserId;
    private String sendCubeType;
    private TextView txtSelectedPersonTeam;
    /**
     * The trimmed message that isValidate stores. PostCubeTask sends it as the comment.
     */
    private String cubeMsg;
    private String cubeId;
    private String cubeComments;
    private String postedTime;
    private String CubeType;
    private TextView textNoCube;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before init, because every view lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        init();
        return rootView;
    }

    private void init() {
        try {
            lvCubeFeedList = (XListView) rootView.findViewById(R.id.lvCubeFeedList);
            imvSubCubeImage = (ImageView) rootView.findViewById(R.id.imvSubCubeImage);
            actxtTeamOrPersonSearch = (AutoCompleteTextView) rootView.findViewById(R.id.actxtTeamOrPersonSearch);
            txtSelectedPersonTeam = (TextView) rootView.findViewById(R.id.txtSelectedPersonTeam);
            btnSubCubeSubmit = (Button) rootView.findViewById(R.id.btnSubCubeSubmit);
            svCubeFeedTeam = (AutoCompleteTextView) rootView.findViewById(R.id.svCubeFeedTeam);
            eTxtsubCubeTeamMessage = (TextView) rootView.findViewById(R.id.eTxtsubCubeTeamMessage);
            textNoCube = (TextView)rootView.findViewById(R.id.textNoCube);
            // Only loading further pages at the bottom is used; onRefresh does nothing.
            lvCubeFeedList.setPullRefreshEnable(false);
            lvCubeFeedList.setXListViewListener(this);
            restInteraction = RESTInteraction.getInstance();
            // Data loading starts before the watchers are added. The watchers check for null
            // adapters, so suggestion filtering waits until the person list arrives.
            getDataFromServer();
            setTextChangeListener();

            txtSelectedPersonTeam.setOnClickListener(this);
            imvSubCubeImage.setOnClickListener(this);
            btnSubCubeSubmit.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextChangeListener() {
        // Filters the recipient suggestions on every change. It does nothing until the person list
        // has loaded and created the adapter.
        actxtTeamOrPersonSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchPersonTeamAdapter != null)
                    searchPersonTeamAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The feed search box: an empty box reloads the whole feed, other text filters person/team
        // suggestions.
        svCubeFeedTeam.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isMoreRecords = true;
                // Clearing the search box returns to the full feed from page 1. The shared feed
                // list, the adapter and the picked suggestion are reset first so the next result
                // builds a new list. Any other text only filters the suggestions, once they have
                // loaded.
                if (s.toString().trim().length() <= 0) {
                    GlobalData.cubefeedList.clear();
                    cubefeedAdapter = null;
                    searchPersonTeam = null;
                    pageId = 0;
                    new GetCubeFeedTask().execute();
                } else if (feedSearchAdapter != null)
                    feedSearchAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * All three requests start only when the device is online. Otherwise a toast is the only
     * feedback and nothing is loaded until another action retries.
     */
    private void getDataFromServer() {

        if (Util.isDeviceOnline(getActivity())) {
            new GetCubeFeedTask().execute();
            new GetPersonOrTeamDetailRequest().execute();
            new SelectcubeAsyncTask().execute();

        } else {
            Util.showCenteredToast(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
        }

    }

    /**
     * @param userId   Pass SendUserId
     * @param cubeType SendCubeType
     */
    private void sendCubeFromActivity(String userId, String cubeType) {
        // Adds to the selection the person or team whose id and type match, unless a selected
        // entry already has that user id. The duplicate check looks only at user ids.
        boolean flag = true;
        if (selectedPersonList == null)
            selectedPersonList = new ArrayList<PersonDetailModel>();
        for (PersonDetailModel p : selectedPersonList) {
            if (p.getUserId() != null && p.getUserId().equals(userId)) {
                flag = false;
                break;
            }
        }
        if (flag) {
            // A person matches on user id and person record type, a team on team id and team
            // record type, and the first match ends the loop. Callers check first that
            // searchPersonTeamAdapter is not null.
            for (PersonDetailModel p : searchPersonTeamAdapter._personTeamList) {
                if (p.getUserId() != null && p.getUserId().equals(userId)
                        && p.getRecordpersonType() != null && p.getRecordpersonType().equals(cubeType)) {
                    selectedPersonList.add(p);
                    break;
                }
                if (p.getTeamId() != null && p.getTeamId().equals(userId)
                        && p.getRecordteamType() != null && p.getRecordteamType().equals(cubeType)) {
                    selectedPersonList.add(p);
                    break;
                }
            }
        }
        // The badge is shown with the list size even when nothing matched.
        actxtTeamOrPersonSearch.setText("");
        txtSelectedPersonTeam.setVisibility(View.VISIBLE);
        txtSelectedPersonTeam.setText("" + selectedPersonList.size());

        actxtTeamOrPersonSearch.dismissDropDown();
    }

    /**
     * Two request codes are handled: 1 reloads the feed, 2 preselects a recipient sent back under
     * GlobalData.FLD_USER_ID and "cube_type".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 reloads the feed from page 1 after a successful result, with paging on again.
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    pageId = 0;
                    isMoreRecords = true;
                    new GetCubeFeedTask().execute();
                }
                break;
            case 2:
                if (resultCode == getActivity().RESULT_OK) {
                    sendCubeUserId = data.getStringExtra(GlobalData.FLD_USER_ID);
                    sendCubeType = data.getStringExtra("cube_type");
                    try {
                        // When the suggestions have not loaded yet, the stored id and type wait
                        // for GetPersonOrTeamDetailRequest to apply them.
                        if (searchPersonTeamAdapter != null)
                            sendCubeFromActivity(sendCubeUserId, sendCubeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh is disabled for this list.
    }

    /**
     * Called by XListView when the user pulls past the last row.
     */
    @Override
    public void onLoadMore() {
        if (isMoreRecords) {
            // A picked suggestion decides whether the next page comes from the search or from the
            // full feed.
            if (searchPersonTeam != null)
                new SearchCubeFeedTask(searchPersonTeam).execute();
            else
                new GetCubeFeedTask().execute();
        } else {
            Util.showCenteredToast(getActivity(), "No more records found");
            // Ends the footer's loading state, since no task will run to stop it.
            lvCubeFeedList.stopLoadMore();
        }
    }

    /**
     * Shows searchCubeFeed, or the "no cube" text when it is empty.
     */
    private void setCubeFeedData() {
        try {
            if (searchCubeFeed.isEmpty()){
                lvCubeFeedList.setVisibility(View.INVISIBLE);
                textNoCube.setVisibility(View.VISIBLE);
            }else {
                // An existing adapter is bound to searchCubeFeed, so notifying it is enough. A new
                // list needs a new adapter. Either way the list shows again.
                lvCubeFeedList.setVisibility(View.VISIBLE);
                textNoCube.setVisibility(View.GONE);
                // A null adapter means a page-1 answer or a cleared search box reset it, so a
                // fresh one is bound to the current list.
                if (cubefeedAdapter == null) {
                    cubefeedAdapter = new CubeFeedAdapter(getActivity(), R.layout.cubefeed_listitem, searchCubeFeed);
                    lvCubeFeedList.setAdapter(cubefeedAdapter);
                } else
                    cubefeedAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvSubCubeImage:
                // Cubes are read from the local table that SelectcubeAsyncTask fills. When the
                // table is empty, the fetch only refills cubeModelArrayList and does not open the
                // picker, so the user taps again.
                DatabaseMgr.getInstance(getActivity());
                cubeModelArrayList = DatabaseMgr.getCubeData();
                if (cubeModelArrayList != null && cubeModelArrayList.size() > 0) {
                    showCubeData();
                } else {
                    if (Util.isDeviceOnline(getActivity()))
                        new SelectcubeAsyncTask().execute();
                    else
                        Util.showCenteredToast(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
                }
                break;
            case R.id.txtSelectedPersonTeam:
                if (selectedPersonList != null && selectedPersonList.size() > 0) {
                    // Only the top of the badge's screen rectangle is used, as the vertical base
                    // for the dialog.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1]
                            + v.getHeight());

                    int x = (int) v.getX();
                    // The dialog's offset is the badge's position within its parent, plus its top
                    // on screen for y. For example, getY 40 with a screen top of 300 gives y =
                    // 340.
                    int y = (int) v.getY() + anchorRect.top;
                    showPersonOrTeamDialog(x, y);
                }
                break;
            case R.id.txtClearAllSelectedPerson:
                // Clear-all is wired only inside the selected-items dialog, so customDialog and
                // both adapters exist when this runs. Every selected entry is moved back to the
                // suggestions.
                searchPersonTeamAdapter._personTeamList.addAll(selectedPersonList);
                selectedPersonList.clear();
                selectedPersonOrTeamAdapter.notifyDataSetChanged();
                customDialog.dismiss();
                txtSelectedPersonTeam.setVisibility(View.GONE);
                txtSelectedPersonTeam.setText("");
                searchPersonTeamAdapter.notifyDataSetChanged();
                break;
            case R.id.btnSubCubeSubmit:
                // The post starts only after recipients, message and cube all pass isValidate.
                if (isValidate()) {
                    if (Util.isDeviceOnline(getActivity()))
                        new PostCubeTask().execute();
                    else
                        Util.showCenteredToast(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
                }
                break;

            default:
                break;
        }
    }

    /**
     * A new dialog is built on each badge tap. Its list adapter is bound to the static
     * selectedPersonList with removeClick as the row action.
     */
    private void showPersonOrTeamDialog(int x, int y) {
        customDialog = new Dialog(getActivity());
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
        // With top-start gravity, x and y count from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = x;
        layoutParams.y = y;
        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customDialog.setCancelable(true);
        customDialog.setContentView(R.layout.custom_home_fragment_dialog);

        txtClearAllSelectedPerson = (TextView) customDialog.findViewById(R.id.txtClearAllSelectedPerson);
        lvSelectedPerson = (ListView) customDialog.findViewById(R.id.lvSelectedPerson);
        txtClearAllSelectedPerson.setOnClickListener(this);
        // The adapter wraps the live selection list, so removeClick and clear-all only need to
        // notify it.
        selectedPersonOrTeamAdapter = new SelectedPersonOrTeamAdapter(getActivity(), R.layout.custom_home_fragment_dialog,
                selectedPersonList, removeClick);
        lvSelectedPerson.setAdapter(selectedPersonOrTeamAdapter);

        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( final DialogInterface dialog ) {

                // Dismiss the selected person/team dialog.
                customDialog.dismiss();
                customDialog = null;
            }
        } );
        customDialog.show();
    }

    /**
     * Checks run in a fixed order: recipients, then message, then picked cube. Only the first
     * failure is shown.
     */
    private boolean isValidate() {
        boolean bFlag = false;
        // Trimmed first, so "  hi " becomes "hi" and a message of only spaces counts as empty.
        cubeMsg = eTxtsubCubeTeamMessage.getText().toString().trim();
        if (selectedPersonList != null && selectedPersonList.size() > 0) {
            if (cubeMsg.length() <= 0)
                Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgMessageEmpty));
            else {
                if (selectedCubeModel == null)
                    Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgPickCube));
                else
                    bFlag = true;
            }
        } else {
            Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgSelectPersonOrTeam));
        }
        return bFlag;
    }

    /**
     * Opens the cube picker through a fragment transaction. Only a non-empty list opens it.
     */
    private void showCubeData() {
        if (cubeModelArrayList != null && cubeModelArrayList.size() > 0) {

            //show Alert
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // The callback stores the chosen cube for isValidate and PostCubeTask, and loads its
            // image into the cube button with the launcher icon as placeholder.
            selectDialog = new SelectCubeDialog(getActivity(), cubeModelArrayList, new SelectSubCubeInterface() {

                @Override
                public void selectCubeList(Object selectCubeModel) {
                    selectedCubeModel = (SelectCubeModel) selectCubeModel;
                    Util.loadImage(getActivity(), imvSubCubeImage, selectedCubeModel.getCubeImage(),
                            R.drawable.ic_launcher);
                    selectDialog.dismiss();
                }
            });
            selectDialog.show(ft, "dialog");
        }
    }

    /**
     * Loads one page of the full feed. The page number comes from pageId, and the rows come from
     * GlobalData.cubefeedList.
     */
    private class GetCubeFeedTask extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            // While the list is loading more at its bottom, the footer shows progress, so the
            // full-screen dialog is skipped.
            if (!lvCubeFeedList.mPullLoading)
                Util.showProDialog(getActivity());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Incremented on the worker thread before the request, so a fresh start from 0 asks
            // for page 1.
            pageId = pageId + 1;
            status = restInteraction.sendcubefeedRequest(ApiURL.getCubeFeedURL, getActivity(), pageId + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Util.dimissProDialog();
                lvCubeFeedList.stopLoadMore();
                // Status "200" is success, "1" shows the server message and empties the list, "-1"
                // shows the server error, and anything else shows the message.
                if (status.equals("200")) {
                    // A success that carries errMessage means the server has no more rows; the
                    // shown list stays as it is.
                    if (GlobalData.message.equals(GlobalData.errMessage)) {
                        isMoreRecords = false;
                    } else {
                        lvCubeFeedList.setPullLoadEnable(true);
                        // Page 1 starts a new list and drops the adapter, so setCubeFeedData binds
                        // a new one.
                        if (pageId == 1) {
                            searchCubeFeed = new ArrayList<CubeFeedModel>();
                            cubefeedAdapter = null;
                        } else if (searchCubeFeed == null)
                            searchCubeFeed = new ArrayList<>();
                        // The shared rows are appended to the shown list, and a LinkedHashSet then
                        // drops repeats in first-seen order, by CubeFeedModel equality. For
                        // example, shown [A, B] plus shared [B, C] gives [A, B, B, C], which
                        // becomes [A, B, C].
                        Set<CubeFeedModel> hs = new LinkedHashSet<>();
                        searchCubeFeed.addAll(GlobalData.cubefeedList);
                        hs.addAll(searchCubeFeed);
                        searchCubeFeed.clear();
                        searchCubeFeed.addAll(hs);
                        setCubeFeedData();
                    }
                } else if (status.equals("1")) {
                    lvCubeFeedList.setAdapter(null);
                    lvCubeFeedList.setPullLoadEnable(false);
                    Util.showMessage(getActivity(), GlobalData.message);
                } else if (status.equals("-1")) {
                    Util.showMessage(getActivity(), GlobalData.serverError);
                } else
                    Util.showMessage(getActivity(), GlobalData.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the picked cube and message to every selected person or team, then reloads the feed
     * from page 1.
     */
    private class PostCubeTask extends AsyncTask<Void, Void, NetworkResponse> {
        String status;

        @Override
        protected void onPreExecute() {
            Util.showProDialog(getActivity());
        }

        @Override
        protected NetworkResponse doInBackground(Void... param) {
            //Add the userlist items in the JsonArrayobject
            JSONArray postedIds = new JSONArray();
            // Each recipient becomes {"id", "type"}: the user id with the person record type when
            // a user id is set, otherwise the team id with the team record type.
            for (PersonDetailModel selPersonTeam : selectedPersonList) {
                try {
                    JSONObject postedObj = new JSONObject();
                    if (selPersonTeam.getUserId() != null) {
                        postedObj.put("id", selPersonTeam.getUserId());
                        postedObj.put("type", selPersonTeam.getRecordpersonType());
                    } else {
                        postedObj.put("id", selPersonTeam.getTeamId());
                        postedObj.put("type", selPersonTeam.getRecordteamType());
                    }
                    postedIds.put(postedObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                cubeId = selectedCubeModel.getCubeId();
                // The literal "cube_type" is sent as the type argument of the post request.
                CubeType = "cube_type";
                cubeComments = cubeMsg;
                Calendar c = Calendar.getInstance();
                // The posted time is formatted as yyyy-MM-dd HH:mm:ss in the device's default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                postedTime = sdf.format(c.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            status = restInteraction.postCubeRequest(ApiURL.postCubeURL, getActivity(), postedIds, CubeType,
                    cubeId, cubeComments, postedTime);
            // The result travels in the status field; the returned response is always null.
            return null;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            Util.dimissProDialog();
            try {
                // On success the form is reset: recipients, badge, message, picked cube and its
                // image.
                if (status.equals("200")) {
                    selectedPersonList.clear();
                    txtSelectedPersonTeam.setText("");
                    txtSelectedPersonTeam.setVisibility(View.GONE);
                    eTxtsubCubeTeamMessage.setText("");
                    Util.showCenteredToast(getActivity(), "Cube Submitted Succesfully");
                    imvSubCubeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_launcher));
                    selectedCubeModel = null;
                    // Starting from 0 makes GetCubeFeedTask fetch page 1 and rebuild the adapter,
                    // so the new post can appear.
                    pageId = 0;
                    new GetCubeFeedTask().execute();
                } else if (status.equals("1")) {
                    Util.showMessage(getActivity(), GlobalData.message);
                } else if (status.equals("-1")) {
                    Util.showMessage(getActivity(), GlobalData.serverError);
                } else
                    Util.showMessage(getActivity(), GlobalData.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches every person and team that can be picked, and builds the adapters for both search
     * boxes from the result.
     */
    private class GetPersonOrTeamDetailRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Util.showProDialog(getActivity());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            teamOrPersonData = restInteraction.personOrTeamDetailRequest(ApiURL.getPersonTeamURL, getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Util.dimissProDialog();
                // This task checks GlobalData.statusCode, which the request sets, rather than a
                // returned value.
                if (GlobalData.statusCode.equals("200")) {
                    // Suggestions open after one typed character.
                    actxtTeamOrPersonSearch.setThreshold(1);
                    svCubeFeedTeam.setThreshold(1);

                    // The recipient box uses addClick on its rows.
                    searchPersonTeamAdapter = new SearchPersonTeamAdapter(getActivity(),
                            R.layout.searchview_listitem, teamOrPersonData, addClick, true);
                    actxtTeamOrPersonSearch.setAdapter(searchPersonTeamAdapter);

                    // The feed search box uses searchClick over the same data, which starts a
                    // filtered feed.
                    feedSearchAdapter = new SearchPersonTeamAdapter(getActivity(),
                            R.layout.searchview_listitem, teamOrPersonData, searchClick, false);
                    svCubeFeedTeam.setAdapter(feedSearchAdapter);

                    searchPersonTeamAdapter.notifyDataSetChanged();

                    /*Select a person or team handed back before the list was loaded*/
                    if (sendCubeUserId != null && sendCubeType != null) {
                        sendCubeFromActivity(sendCubeUserId, sendCubeType);
                    }
                } else if (GlobalData.statusCode.equals("1")) {
                    actxtTeamOrPersonSearch.setAdapter(null);
                    Util.showMessage(getActivity(), GlobalData.message);
                } else if (GlobalData.statusCode.equals("-1")) {
                    Util.showMessage(getActivity(), GlobalData.serverError);
                } else
                    Util.showMessage(getActivity(), GlobalData.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the list of cubes that can be picked and stores it in the local cube table.
     */
    public class SelectcubeAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Util.showProDialog(getActivity());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The table is written on the worker thread, so onPostExecute can read it back.
            cubeModelArrayList = restInteraction.selectcubeRequest(ApiURL.getSelectCubeURL, getActivity());
            DatabaseMgr.getInstance(getActivity());
            DatabaseMgr.insertDataToCubeTable(cubeModelArrayList);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Util.dimissProDialog();
            // On success the list is reloaded from the table, and that is the list the cube
            // button's handler reads next.
            if (GlobalData.statusCode.equals("200")) {
                DatabaseMgr.getInstance(getActivity());
                cubeModelArrayList = DatabaseMgr.getCubeData();
            } else if (GlobalData.statusCode.equals("-1")) {
                Util.showMessage(getActivity(), GlobalData.serverError);
            } else
                Util.showMessage(getActivity(), "No cubes Found");
        }

    }

    /**
     * Loads one page of the feed for a single person or team and shows the rows in
     * GlobalData.cubefeedList.
     */
    private class SearchCubeFeedTask extends AsyncTask<Void, Void, Void> {
        String status;
        PersonDetailModel personDetailModel;

        public SearchCubeFeedTask(PersonDetailModel personDetailModel) {
            this.personDetailModel = personDetailModel;
        }

        @Override
        protected void onPreExecute() {
            if (!lvCubeFeedList.mPullLoading)
                Util.showProDialog(getActivity());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Incremented first, as in GetCubeFeedTask, so a reset to 0 asks for page 1.
            pageId = pageId + 1;
            String id;
            String type;
            // Id and type are chosen as in PostCubeTask: user id with the person type, otherwise
            // team id with the team type.
            if (personDetailModel.getUserId() != null) {
                id = personDetailModel.getUserId();
                type = personDetailModel.getRecordpersonType();
            } else {
                id = personDetailModel.getTeamId();
                type = personDetailModel.getRecordteamType();
            }
            status = restInteraction.searchCubeFeed(ApiURL.searchCubeFeed, id, pageId + "", type);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Util.dimissProDialog();
                lvCubeFeedList.stopLoadMore();
                if (status.equals("200")) {
                    // errMessage on success means the server has no more pages for this search.
                    if (GlobalData.message.equals(GlobalData.errMessage)) {
                        isMoreRecords = false;
                        // With no rows at all, the shown feed is emptied and loading more is
                        // turned off.
                        if (GlobalData.cubefeedList.size() <= 0) {
                            cubefeedAdapter.clear();
                            lvCubeFeedList.setPullLoadEnable(false);
                        }
                    } else {
                        // Page 1 drops the adapter so setCubeFeedData binds a new one to the new
                        // list.
                        if (pageId == 1) {
                            searchCubeFeed = new ArrayList<CubeFeedModel>();
                            cubefeedAdapter = null;
                        } else if (searchCubeFeed == null)
                            searchCubeFeed = new ArrayList<>();
                        // Unlike GetCubeFeedTask, this replaces the shown list with the shared
                        // rows instead of appending to it.
                        searchCubeFeed.clear();
                        searchCubeFeed.addAll(GlobalData.cubefeedList);
                        setCubeFeedData();
                        lvCubeFeedList.setPullLoadEnable(true);
                    }
                } else if (status.equals("1")) {
                    // Status "1" empties the list and stops paging before the server message is
                    // shown.
                    lvCubeFeedList.setPullLoadEnable(false);
                    lvCubeFeedList.setAdapter(null);
                    Util.showMessage(getActivity(), GlobalData.message);
                } else if (status.equals("-1")) {
                    Util.showMessage(getActivity(), GlobalData.serverError);
                } else
                    Util.showMessage(getActivity(), GlobalData.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
