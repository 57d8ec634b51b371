/*
 * Shows a team's profile screen and lets the user switch teams through a search box. On creation
 * it reads the saved team id and, if the device is online, starts three background tasks. One
 * loads all teams into the search dropdown, one loads the team header and received stars, and one
 * loads members by cubes posted. Each task stores its result in a shared field on the worker
 * thread and reads it back in onPostExecute on the UI thread. Picking a team from the dropdown
 * replaces teamId and reruns the detail and member tasks; tapping a recent cube opens a popup
 * describing it.
 */
package app.tormeren.fragments;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.adapter.CubeSentReceivedAdapter;
import app.tormeren.adapter.SearchPersonTeamAdapter;
import app.tormeren.adapter.TeamMemberCubeAdapter;
import app.tormeren.custom.HListView;
import app.tormeren.custom.actionDialog.ActionItem;
import app.tormeren.custom.actionDialog.SimplePlainPopUp;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.PersonDetailModel;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamsFragment extends Fragment {
	private View view;
	private AutoCompleteTextView actxtSearchTeam;
	private ImageView imvTFTeamImage;
	private TextView txtTFTeamName, txtTFTeamDesc, txtTFCubeRecieved;
	private HListView hvTFRecentCubes;
	private CubeSentReceivedAdapter adapter;
	private ListView lvTFTeamMemberList;
	private RESTInteraction restInteraction;
	/**
	 * Filled by getTeamDetailAsync; the keys read are "user_data" for the header and "recieved"
	 * for the star list.
	 */
	HashMap<String, ArrayList<CubeFeedModel>> teamHashList;
	/**
	 * Comes from preferences at creation and is replaced by a dropdown selection; both detail
	 * tasks read it in doInBackground, so it must be set before they execute.
	 */
	String teamId;
	private SearchPersonTeamAdapter autoCompleteAdapter;
	
	private TeamMemberCubeAdapter teamMemberCubeAdapter;
	ArrayList<PersonDetailModel> teamsList;
	ArrayList<CubeFeedModel> teamMembersList;
	private TextView txtShowingTeamName;

	/**
	 * Passed to SearchPersonTeamAdapter; it expects each clicked row's tag to hold that row's
	 * Integer position in the adapter's _personTeamList.
	 */
	View.OnClickListener getTeamDataClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// A missing or non-Integer tag throws here and is caught below, so nothing else on
				// this path runs.
				int pos = (Integer) v.getTag();
				actxtSearchTeam.dismissDropDown();
				Util.hideKeyBoardMethod(getActivity(), actxtSearchTeam);
				// The position indexes the adapter's own list; for example, tag 2 selects its
				// third entry.
				teamId = autoCompleteAdapter._personTeamList.get(pos).getTeamId();
				actxtSearchTeam.setText(autoCompleteAdapter._personTeamList.get(pos).getTeamName());
				// The shared cube feed list is emptied before the newly chosen team's data is
				// loaded.
				GlobalData.cubefeedList.clear();
				if(Util.isDeviceOnline(getActivity())){
					new getTeamDetailAsync().execute();
					new getCubePostedByTeamUserAsync().execute();
				}else{
					Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private LinearLayout llCubeData;
	private ImageView imvVPTraingleUp;
	private ImageView imvVPTraingleDown;
	private ImageView imgVPPosterPic;
	private ImageView imgVPRecieverPic;


	private TextView txtVPCubeName;
	private TextView txtVPCubeDesc;
	/**
	 * The list's horizontal offset, refreshed on each cube click and handed to the popup's show
	 * call.
	 */
	int x;
	private Rect anchorRect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_teams, container, false);
		try {
			init();
			// This must be read before the tasks below start, because their background work sends
			// teamId.
			teamId = TormerenPreferences.getTeamId();
			// This is assigned before any task executes, since every doInBackground calls through
			// it.
			restInteraction = RESTInteraction.getInstance();
			if (Util.isDeviceOnline(getActivity())) {
				// The three tasks run independently, and nothing in this code fixes the order in
				// which they finish.
				new getTeamListAsync().execute();
				new getTeamDetailAsync().execute();
				new getCubePostedByTeamUserAsync().execute();
			} else {
				Util.showMessage(getActivity(), getActivity().getResources()
						.getString(R.string.msgNoInternet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void init() {
		try {
			actxtSearchTeam = (AutoCompleteTextView) view
					.findViewById(R.id.actxtSearchTeam);
			imvTFTeamImage = (ImageView) view
					.findViewById(R.id.imvTFTeamImage);
			txtTFTeamName = (TextView) view.findViewById(R.id.txtTFTeamName);
			txtTFTeamDesc = (TextView) view.findViewById(R.id.txtTFTeamDesc);
			txtTFCubeRecieved = (TextView) view
					.findViewById(R.id.txtTFCubeRecieved);
			hvTFRecentCubes = (HListView) view
					.findViewById(R.id.hvTFRecentCubes);
			txtShowingTeamName = (TextView) view
					.findViewById(R.id.txtShowingTeamName);
			lvTFTeamMemberList = (ListView) view
					.findViewById(R.id.lvTFTeamMemberList);
			actxtSearchTeam.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The adapter exists only once the team list has loaded
					if (autoCompleteAdapter != null) {
						autoCompleteAdapter.getFilter().filter(s.toString());
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			hvTFRecentCubes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View v,
						int position, long id) {
					// This fills location with the list's x and y screen coordinates.
					int[] location = new int[2];
					hvTFRecentCubes.getLocationOnScreen(location);

					// Initialize the Rect with the view's position
					anchorRect = new Rect(location[0], location[1], location[0]
							+ hvTFRecentCubes.getWidth(), location[1]
									+ hvTFRecentCubes.getHeight());

					x = (int) hvTFRecentCubes.getX();
					int anchorY = (int) hvTFRecentCubes.getY() + anchorRect.top;

					CubeFeedModel cubeData = (CubeFeedModel) adapter.getItem(position);
					// This converts the adapter position to an index among visible children; for
					// example, position 7 with first visible 5 gives 2.
					int pos = position - adapterView.getFirstVisiblePosition();

					viewDetailCubeData(cubeData, v, pos);

				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null poster or receiver image falls back to the current user's image from preferences. The
	 * popup is placed using the x field, which the click handler sets just before calling this.
	 */
	public void viewDetailCubeData(CubeFeedModel clickedData,View view,int pos){
		String posterImg, recieverImg;
		
		if(clickedData.getPosterImage() != null){
			posterImg = clickedData.getPosterImage();
		}else{
			posterImg = TormerenPreferences.getUserImage();
		}
		
		if(clickedData.getReceiverImage() != null){
			recieverImg = clickedData.getReceiverImage();
		}else{
			recieverImg = TormerenPreferences.getUserImage();
		}

		ActionItem itemPopUp = new ActionItem(clickedData.getCubeTitle(),
				posterImg, recieverImg, clickedData.getComment());
		final SimplePlainPopUp mQuickAction = new SimplePlainPopUp(
				getActivity());

		mQuickAction.addActionItem(itemPopUp);
		mQuickAction.show(view, x, pos);
	}
	
	private class getTeamDetailAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			Util.showProDialog(getActivity());
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; a null result is treated as a failed call and reported in
			// onPostExecute.
			teamHashList = restInteraction.getTeamDetail(ApiURL.teamDetailURL,
					teamId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Util.dimissProDialog();
			if (teamHashList != null) {
				// Only the first "user_data" entry fills the header; an empty list leaves the
				// header as it was.
				if (teamHashList.containsKey("user_data")) {
					if(teamHashList.get("user_data").size()>0){
						CubeFeedModel userData = teamHashList.get("user_data").get(0);
						Util.loadImage(getActivity(), imvTFTeamImage,
								userData.getTeam_image(), R.drawable.ic_launcher);
						txtTFTeamName.setText(userData.getTeam_name());
						txtTFTeamDesc.setText(userData.getTeam_description());
					}
					
				}
				// When the key is present but its list is empty, neither the label nor the list
				// adapter is changed.
				if(teamHashList.containsKey("recieved")){
					ArrayList<CubeFeedModel> receivedData = teamHashList.get("recieved");
					if(receivedData.size()>0){
						// For example, three entries produce "3 Stars Received".
						txtTFCubeRecieved.setText(receivedData.size()+" Stars Received");
						// This is kept in the field so the item click handler can fetch the tapped
						// cube by position.
						adapter = new CubeSentReceivedAdapter(getActivity(), receivedData, true);
						hvTFRecentCubes.setAdapter(adapter);
					}
				}else{
					txtTFCubeRecieved.setText("0 Star Received");
					hvTFRecentCubes.setAdapter(new CubeSentReceivedAdapter(getActivity(), new ArrayList<CubeFeedModel>(), true));
				}
			} else {
				Util.showMessage(getActivity(), GlobalData.serverError);
			}

		}

	}
	
	private class getCubePostedByTeamUserAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			Util.showProDialog(getActivity());
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The same teamId drives this request, so the member list always matches the team
			// whose header was last requested.
			teamMembersList = restInteraction.getUserByCubePosted(ApiURL.userByCubePostedURL,
					teamId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Util.dimissProDialog();
			if (teamMembersList != null) {
				// Each load builds a fresh adapter, replacing whatever member list was shown
				// before.
				teamMemberCubeAdapter = new TeamMemberCubeAdapter(getActivity(), teamMembersList);
				lvTFTeamMemberList.setAdapter(teamMemberCubeAdapter);
			} else {
				Util.showMessage(getActivity(), GlobalData.serverError);
			}

		}

	}
	
	private class getTeamListAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			Util.showProDialog(getActivity());
		}

		@Override
		protected Void doInBackground(Void... params) {
			teamsList = restInteraction.getTeamList(ApiURL.teamListURL);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				Util.dimissProDialog();
				if (teamsList != null) {
					// With a threshold of 1, the dropdown starts filtering after the first typed
					// character.
					actxtSearchTeam.setThreshold(1);
					// Row clicks route back to getTeamDataClick; until this assignment,
					// autoCompleteAdapter is null, which is why the text watcher checks it.
					autoCompleteAdapter = new SearchPersonTeamAdapter(
							getActivity(), R.layout.searchview_listitem,
							teamsList,getTeamDataClick,false);
					actxtSearchTeam.setAdapter(autoCompleteAdapter);
				} else {
					Util.showMessage(getActivity(), GlobalData.serverError);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
