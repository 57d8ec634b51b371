/*
 * Shows the signed-in user's profile from stored preferences, the counts and a horizontal strip of
 * cubes received and sent, and a paged cube feed below. On creation it fetches the received and
 * sent lists in the background, then selects the received tab; picking a tab that has entries
 * resets paging and loads page 1 of the feed. Each loaded page is merged into cubeFeedList,
 * deduplicated, and filtered by setCubeFeedData to cubes the user received or posted, depending on
 * flagIsRecieved. pageId, isMoreRecords, cubeFeedList and cubefeedAdapter are shared by the tasks,
 * the tab switch and the load-more callback.
 */
package app.tormeren.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.adapter.CubeFeedAdapter;
import app.tormeren.adapter.CubeSentReceivedAdapter;
import app.tormeren.custom.HListView;
import app.tormeren.custom.PullUpDownListView.XListView;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class MyProfileFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView imvMyImage;
    private TextView txtMyName, txtDesignation, txtMyEmail, txtMyPhone, txtMyprofile, txtMyAddress,
            txtCubeSent, txtCubeRecieved, txtMPCubesNotAvailable,textNoCube;
    View view;
    private HListView hsvMPCubeFeedList;
    private XListView lvMPCubeFeed;
    private RESTInteraction restInteraction;
    /**
     * Both start as empty lists so the counts shown after the fetch can call size() even when the
     * response is null or lacks a key.
     */
    ArrayList<CubeFeedModel> cubeRecieved = new ArrayList<CubeFeedModel>();
    ArrayList<CubeFeedModel> cubeSent = new ArrayList<CubeFeedModel>();
    /**
     * Response keyed by "recieved" and "sent"; may be null, which the background task checks
     * before reading it.
     */
    HashMap<String, ArrayList<CubeFeedModel>> cubeSentRecieved;
    private CubeSentReceivedAdapter adapter;
    private CubeFeedAdapter cubefeedAdapter;
    /**
     * All feed entries loaded so far, deduplicated; created on the first page that carries data
     * and emptied when page 1 arrives again.
     */
    public ArrayList<CubeFeedModel> cubeFeedList;
    /**
     * Last page number requested; the task adds one before each request, so a reset to 0 makes the
     * next fetch ask for page 1.
     */
    public int pageId = 0;
    /**
     * Goes false when a 200 reply carries GlobalData.errMessage, after which load-more stops
     * requesting pages until a reset.
     */
    public boolean isMoreRecords = true;
    /**
     * Chooses the side setCubeFeedData keeps: true for cubes received by the user, false for cubes
     * the user posted.
     */
    private boolean flagIsRecieved;
    /**
     * Latest scroll state and visible window reported by the feed list's scroll listener, read by
     * isScrollCompleted to detect the bottom.
     */
    protected int currentScrollState = 0;
    protected int currentFirstVisibleItem = 0;
    protected int currentVisibleItemCount = 0;
    protected int currentTotalItemCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myprofile, container, false);

        init();
        return view;

    }

    private void init() {

        txtMyName = (TextView) view.findViewById(R.id.txtMyName);
        txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);
        txtMyEmail = (TextView) view.findViewById(R.id.txtMyEmail);
        txtMyPhone = (TextView) view.findViewById(R.id.txtMyPhone);
        txtMyprofile = (TextView) view.findViewById(R.id.txtMyprofile);
        txtMyAddress = (TextView) view.findViewById(R.id.txtMyAddress);
        imvMyImage = (ImageView) view.findViewById(R.id.imvMyImage);
        txtCubeRecieved = (TextView) view.findViewById(R.id.txtCubeRecieved);
        txtCubeSent = (TextView) view.findViewById(R.id.txtCubeSent);
        txtMPCubesNotAvailable = (TextView) view.findViewById(R.id.txtMPCubesNotAvailable);
        hsvMPCubeFeedList = (HListView) view.findViewById(R.id.hsvMPCubeFeedList);
        textNoCube=(TextView) view.findViewById(R.id.textNoCube);
        lvMPCubeFeed = (XListView) view.findViewById(R.id.lvMPCubeFeed);
        // Pull-to-refresh is turned off, leaving the load-more gesture as the way the list calls
        // back for data.
        lvMPCubeFeed.setPullRefreshEnable(false);
        lvMPCubeFeed.setXListViewListener(this);
        restInteraction = RESTInteraction.getInstance();
        // Offline, the recent-cube fetch is skipped, so no tab is selected and no feed loads until
        // a tab is tapped.
        if (Util.isDeviceOnline(getActivity())) {
            new MyProfileDataAsync().execute();

        } else {
            Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
        }

        // Profile fields come from stored preferences, so they are filled whether or not the
        // device is online.
        txtMyName.setText(TormerenPreferences.getUserFullName());
        txtDesignation.setText(TormerenPreferences.getUserJobTitle());
        txtMyEmail.setText(TormerenPreferences.getuserName());
        txtMyPhone.setText(TormerenPreferences.getUserPhone());
        txtMyprofile.setText(TormerenPreferences.getUserProfile());
        txtMyAddress.setText(TormerenPreferences.getUserAddress());
        Util.loadImage(getActivity(), imvMyImage, TormerenPreferences.getUserImage(), R.drawable.ic_launcher);
        txtCubeSent.setOnClickListener(this);
        txtCubeRecieved.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK resets paging and fetches page 1, which clears the old
        // feed in onPostExecute before adding the new page.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                pageId = 0;
                isMoreRecords = true;
                new GetcubefeedTask().execute();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Requests the next page while more exist; otherwise stops the footer loading state so the
        // list does not stay in it.
        if (isMoreRecords)
            new GetcubefeedTask().execute();
        else {
            Util.showCenteredToast(getActivity(), "No more records found");
            lvMPCubeFeed.stopLoadMore();
        }
    }

    private class GetcubefeedTask extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            // The blocking progress dialog is shown only when lvMPCubeFeed.mPullLoading is false.
            if (!lvMPCubeFeed.mPullLoading)
                Util.showProDialog(getActivity());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // pageId advances on the worker thread before the request, so it moves on even when
            // the request then fails.
            pageId += 1;
            // The reply gives only a status string; onPostExecute reads the page from
            // GlobalData.cubefeedList and the text from GlobalData.message.
            status = restInteraction.searchCubeFeed(ApiURL.searchCubeFeed, TormerenPreferences.getUserId(), pageId + "", "u");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Util.dimissProDialog();
                // Loading stops and load-more is switched off whatever the status; it is switched
                // back on below only when the feed holds entries.
                lvMPCubeFeed.stopLoadMore();
                lvMPCubeFeed.setPullLoadEnable(false);
                if (status.equals("200")) {
                    // A 200 whose message equals errMessage marks the end of the data: nothing is
                    // added and later load-more calls only show a toast.
                    if (GlobalData.message.equals(GlobalData.errMessage))
                        isMoreRecords = false;
                    else {
                        if (cubeFeedList == null)
                            cubeFeedList = new ArrayList<CubeFeedModel>();

                        // On page 1 the adapter and old entries are dropped, so setCubeFeedData
                        // creates a fresh adapter for the new list.
                        if (pageId == 1) {
                            cubefeedAdapter = null;
                            cubeFeedList.clear();
                        }

                        cubeFeedList.addAll(GlobalData.cubefeedList);
                        // Drop duplicates while keeping order
                        LinkedHashSet<CubeFeedModel> hashSet = new LinkedHashSet<CubeFeedModel>();
                        // Duplicates are judged by CubeFeedModel equals and hashCode, and the
                        // first occurrence keeps its place; for example [A, B] plus a page [B, C]
                        // gives [A, B, C].
                        hashSet.addAll(cubeFeedList);
                        cubeFeedList.clear();
                        cubeFeedList.addAll(hashSet);

                        setCubeFeedData();
                    }
                    if (cubeFeedList != null && cubeFeedList.size() > 0)
                       lvMPCubeFeed.setPullLoadEnable(true);

                } else if (status.equals("1"))
                {
                    // Status "1" unbinds the list and shows the server message; "-1" shows the
                    // generic server error; any other status shows the message.
                    lvMPCubeFeed.setAdapter(null);
                    Util.showMessage(getActivity(), GlobalData.message);
                }
                else if (status.equals("-1"))
                    Util.showMessage(getActivity(),GlobalData.serverError);
                else
                    Util.showMessage(getActivity(), GlobalData.message);

            } catch (Exception e) {
                // Exceptions are logged and swallowed; the progress dialog was already dismissed
                // at the top of the block unless that call itself threw.
                e.printStackTrace();
            }
        }
    }

    private class MyProfileDataAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Util.showProDialog(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Replaces cubeRecieved and cubeSent only for keys present in the reply, so a missing
            // key keeps the empty starting list and a count of 0.
            cubeSentRecieved = restInteraction.getSearchProfileDataRecentCubes(
                    ApiURL.recentCubeURL, null, null);

            if (cubeSentRecieved != null) {
                if (cubeSentRecieved.containsKey("recieved"))
                    cubeRecieved = cubeSentRecieved.get("recieved");
                if (cubeSentRecieved.containsKey("sent"))
                    cubeSent = cubeSentRecieved.get("sent");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Util.dimissProDialog();
            // Selecting the received tab here starts the first feed load when the user has
            // received cubes.
            switchTab(true);

            // The counts are rendered as HTML: a large bold number followed by small "Star" and
            // "Received" or "Sent" lines, e.g. 3 received shows a big 3 above the two labels.
            txtCubeRecieved.setText(Html.fromHtml("<big><b>" + cubeRecieved.size() + "</b></big>" + "<small><br> Star </br>"
                    + "<br> Received</br></small>"));
            txtCubeSent.setText(Html.fromHtml("<big><b>" + cubeSent.size() + "</b></big>" + "<small><br> Star </br>"
                    + "<br> Sent</br></small>"));
        }
    }


    /**
     * Sets flagIsRecieved, which setCubeFeedData uses to filter. A non-empty list resets paging
     * and fetches page 1. An empty list shows the "not available" text and narrows a loaded feed to
     * this tab; a null list only shows the text.
     */
    private void switchTab(boolean isReceived) {
        try {
            if (isReceived) {
                flagIsRecieved = true;
                // The two backgrounds are swapped between the buttons, so the selected tab always
                // carries the cubereceived drawable.
                txtCubeSent.setBackgroundResource(R.drawable.myprofile_cubesent_bg);
                txtCubeRecieved.setBackgroundResource(R.drawable.myprofile_cubereceived_bg);

                if (cubeRecieved != null) {
                    if (cubeRecieved.size() == 0) {
                        txtMPCubesNotAvailable.setVisibility(View.VISIBLE);
                        hsvMPCubeFeedList.setVisibility(View.GONE);
                        // A loaded feed is narrowed to this tab too, which leaves none of the other's.
                        if (cubeFeedList != null)
                            setCubeFeedData();
                    } else {
                        txtMPCubesNotAvailable.setVisibility(View.GONE);
                        hsvMPCubeFeedList.setVisibility(View.VISIBLE);
                        adapter = new CubeSentReceivedAdapter(getActivity(), cubeRecieved, false);
                        hsvMPCubeFeedList.setAdapter(adapter);
                        // Paging restarts and the feed is unbound, so the page-1 result rebuilds
                        // it filtered for this tab.
                        pageId = 0;
                        isMoreRecords = true;
                        lvMPCubeFeed.setAdapter(null);
                        if (Util.isDeviceOnline(getActivity())) {
                            new GetcubefeedTask().execute();
                        } else {
                            Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
                        }
                    }
                } else {
                    txtMPCubesNotAvailable.setVisibility(View.VISIBLE);
                    hsvMPCubeFeedList.setVisibility(View.GONE);
                }

            } else {
                // Mirrors the received branch, using the sent list and the posted-by filter.
                flagIsRecieved = false;
                txtCubeRecieved.setBackgroundResource(R.drawable.myprofile_cubesent_bg);
                txtCubeSent.setBackgroundResource(R.drawable.myprofile_cubereceived_bg);
                if (cubeSent != null) {
                    if (cubeSent.size() == 0) {
                        txtMPCubesNotAvailable.setVisibility(View.VISIBLE);
                        hsvMPCubeFeedList.setVisibility(View.GONE);
                        if (cubeFeedList != null)
                            setCubeFeedData();
                    } else {
                        hsvMPCubeFeedList.setVisibility(View.VISIBLE);
                        txtMPCubesNotAvailable.setVisibility(View.GONE);
                        adapter = new CubeSentReceivedAdapter(getActivity(), cubeSent, false);
                        hsvMPCubeFeedList.setAdapter(adapter);
                        pageId = 0;
                        isMoreRecords = true;
                        lvMPCubeFeed.setAdapter(null);
                        if (Util.isDeviceOnline(getActivity())) {
                            new GetcubefeedTask().execute();
                        } else {
                            Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
                        }
                    }
                } else {
                    txtMPCubesNotAvailable.setVisibility(View.VISIBLE);
                    hsvMPCubeFeedList.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab buttons are registered with this listener; any other id matches no case
        // and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.txtCubeSent:
                switchTab(false);
                break;
            case R.id.txtCubeRecieved:
                switchTab(true);
                break;
        }
    }

    /**
     * Filters cubeFeedList for the current tab against the stored user id and shows the result;
     * both callers only reach it with a non-null cubeFeedList.
     */
    private void setCubeFeedData() {

        try {
            ArrayList<CubeFeedModel> newCubeFeedList = new ArrayList<CubeFeedModel>();
            if (flagIsRecieved) {
                for (CubeFeedModel cubeFeedModel : cubeFeedList) {
                    // For example, with user id 7, a cube received by 7 and posted by 9 shows on
                    // the received tab and not on the sent tab.
                    if (cubeFeedModel.getCubeReceivedby().equals(TormerenPreferences.getUserId()))
                        newCubeFeedList.add(cubeFeedModel);
                }
            } else {
                for (CubeFeedModel cubeFeedModel : cubeFeedList) {
                    if (cubeFeedModel.getCubePostedby().equals(TormerenPreferences.getUserId()))
                        newCubeFeedList.add(cubeFeedModel);
                }
            }

            // An empty result hides the list while keeping its space and shows the no-cube text;
            // the existing adapter is left untouched.
            if(newCubeFeedList.isEmpty())
            {
                lvMPCubeFeed.setVisibility(View.INVISIBLE);
                textNoCube.setVisibility(View.VISIBLE);
            }
                else if(cubefeedAdapter==null)
            {
                // cubefeedAdapter is null after a page-1 load, so the first non-empty result
                // creates and binds the adapter here, and shows the list again.
                lvMPCubeFeed.setVisibility(View.VISIBLE);
                textNoCube.setVisibility(View.GONE);
                cubefeedAdapter = new CubeFeedAdapter(getActivity(), R.layout.cubefeed_listitem, newCubeFeedList);
                lvMPCubeFeed.setAdapter(cubefeedAdapter);
            }
            else {
                // The adapter holds the list filtered from an earlier page, so it takes the new one.
                cubefeedAdapter.clear();
                cubefeedAdapter.addAll(newCubeFeedList);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Requests the next page when scrolling settles idle with the last row in view; e.g. first 15,
     * visible 5, total 20 gives 15 + 5 == 20, so it fires.
     */
    private void isScrollCompleted() {

        if (currentVisibleItemCount > 0 && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (currentTotalItemCount == currentFirstVisibleItem + currentVisibleItemCount) {
                if (isMoreRecords)
                    new GetcubefeedTask().execute();
                else
                    Util.showCenteredToast(getActivity(), "No more records found");
            }
        }
    }

    /**
     * onScroll only records the visible window; the bottom check runs each time the scroll state
     * changes.
     */
    private void  setScrollListenerOnCubeDataList(){
        lvMPCubeFeed.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                currentScrollState = scrollState;
                isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
                currentTotalItemCount = totalItemCount;
            }

        });
    }
}
