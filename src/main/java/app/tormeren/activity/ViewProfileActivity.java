/*
 * Shows a profile screen for the user or team named by the "cube_type" and "search_id" intent
 * extras, and lets the viewer switch between the lists of cubes received and sent. onCreate binds
 * the views and starts ViewProfileAsync, which shows a progress dialog and fetches a map of lists
 * in the background. Back on the UI thread, the task fills the header fields and counts, then
 * calls switchTab(true). switchTab swaps the tab backgrounds and either shows the empty-state text
 * or installs a fresh adapter, and item taps read from that adapter to open a QuickAction popup.
 * The fields cubeRecieved, cubeSent and userDetailInfo are written by the background step and read
 * afterwards on the UI thread.
 */
package app.tormeren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tormeren.R;
import app.tormeren.adapter.CubeSentReceivedAdapter;
import app.tormeren.custom.HListView;
import app.tormeren.custom.actionDialog.ActionItem;
import app.tormeren.custom.actionDialog.QuickAction;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.TeamData;
import app.tormeren.models.UserDetailData;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewProfileActivity extends Activity implements View.OnClickListener{


	private ImageView imbHeaderLeftBack,imvVPImage;
	private TextView txtVPSendCube,txtVPName,txtVPDesignation,txtVPEmail,txtVPPhone,txtVPProfile,txtVPAddress,txtVPCubeSent,txtVPCubeRecieved,txtCubesNotAvailable;
	private LinearLayout llVPCubeRecieved,llVPCubeSent,llUserDetailInfo;
	private RESTInteraction rinteract;
	private HListView  hsvCubeSentRecieved;
	UserDetailData  userDetailInfo;
	CubeSentReceivedAdapter  adapter;
	/**
	 * Last touch X seen by onTouchEvent, passed to QuickAction.show as the popup's horizontal
	 * position; it stays 0 until a touch reaches the activity's own onTouchEvent.
	 */
	private int x;
	private static Toast positionedToast;

	public String cubeType = "";
	public String searchId = "";

	public ArrayList<CubeFeedModel> cubeRecieved;
	public ArrayList<CubeFeedModel> cubeSent;
	/**
	 * Result of the fetch, read under the keys "recieved", "sent" and "user_data"; missing keys
	 * leave the matching field untouched.
	 */
	public HashMap<String, ArrayList<CubeFeedModel>> cubeSentRecieved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_profile_act);
		try {
			imbHeaderLeftBack = (ImageView) findViewById(R.id.imbHeaderLeftBack);
			imvVPImage = (ImageView) findViewById(R.id.imvVPImage);
			txtVPSendCube = (TextView) findViewById(R.id.txtVPSendCube);

			txtVPName = (TextView) findViewById(R.id.txtVPName);
			txtVPDesignation = (TextView) findViewById(R.id.txtVPDesignation);
			llUserDetailInfo = (LinearLayout) findViewById(R.id.llUserDetailInfo);
			txtVPEmail = (TextView) findViewById(R.id.txtVPEmail);
			txtVPPhone = (TextView) findViewById(R.id.txtVPPhone);
			txtVPProfile = (TextView) findViewById(R.id.txtVPProfile);
			txtVPAddress = (TextView) findViewById(R.id.txtVPAddress);

			imvVPImage = (ImageView) findViewById(R.id.imvVPImage);
			llVPCubeRecieved = (LinearLayout) findViewById(R.id.llVPCubeRecieved);
			llVPCubeSent =  (LinearLayout) findViewById(R.id.llVPCubeSent);
			
			txtVPCubeRecieved =  (TextView) findViewById(R.id.txtVPCubeRecieved);
			txtVPCubeSent =  (TextView) findViewById(R.id.txtVPCubeSent);

			txtCubesNotAvailable =  (TextView) findViewById(R.id.txtCubesNotAvailable);
			
			hsvCubeSentRecieved = (HListView)findViewById(R.id.hsvCubeSentRecieved);
			imbHeaderLeftBack.setOnClickListener(this);
			txtVPSendCube.setOnClickListener(this);
			txtVPCubeSent.setOnClickListener(this);
			txtVPCubeRecieved.setOnClickListener(this);
			
			// Both extras are read from the launching intent; any exception here skips the rest of
			// the try block, so neither the item listener nor the fetch is set up.
			cubeType = getIntent().getExtras().getString("cube_type");
			searchId = getIntent().getExtras().getString("search_id");
			
			hsvCubeSentRecieved.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// adapter is whichever list switchTab installed last, so position indexes the
					// received or sent list currently shown.
					CubeFeedModel clickedData=(CubeFeedModel) adapter.getItem(position);
					// Offset of the tapped row within the visible rows. For example, position 5
					// with first visible 3 gives 2.
					int pos= position - parent.getFirstVisiblePosition();
					if(parent.getFirstVisiblePosition()==position || parent.getLastVisiblePosition()==position)
					{
						viewDetailCubeData(clickedData, view, pos);
					}
					else
					{
						viewDetailCubeData(clickedData, view, pos);
					}
				}
			});

			rinteract = RESTInteraction.getInstance();
			new ViewProfileAsync().execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a single popup item from the tapped cube and shows it anchored to the tapped row, at
	 * horizontal offset x and visible-row index pos.
	 */
	public void viewDetailCubeData(CubeFeedModel clickedData,View view,int pos)
	{
		String posterImg;
		// A cube without a poster or receiver image falls back to the signed-in user's image from
		// preferences.
		if(clickedData.getPosterImage() !=null)
		{
			posterImg = clickedData.getPosterImage();
		}
		else
		{
			posterImg = TormerenPreferences.getUserImage();
		}
		
		String recieverImg;
		if(clickedData.getReceiverImage() !=null)
		{
			recieverImg = clickedData.getReceiverImage();
		}
		else
		{
			recieverImg = TormerenPreferences.getUserImage();
		}

		ActionItem itemPopUp = 
				new ActionItem(clickedData.getCubeTitle(), posterImg, recieverImg, clickedData.getComment());
		
		QuickAction mQuickAction = new QuickAction(ViewProfileActivity.this);
		mQuickAction.addActionItem(itemPopUp);
		mQuickAction.show(view, x, pos, true);
	}


	public static int getRelativeLeft(View myView) 
	{
		// Sums getLeft of the view and each ancestor until the parent is the root view. For
		// example, left 50 inside a parent with left 300 gives 350. Every ancestor below the
		// root must be a View.
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	/**
	 * Same walk as getRelativeLeft but summing getTop, so a top of 20 inside a parent at 100 gives
	 * 120.
	 */
	public static int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Records the touch X before passing the event on, so the next popup opens near where the
		// user last touched.
		x = (int)event.getX();

		return super.onTouchEvent(event);

	}
	/*
	 * This thread calls the user profile data to display in screen.
	 */
	private class ViewProfileAsync  extends AsyncTask<Void, Void, Void> {

		/**
		 * Team names joined with a leading comma per team; with teams A and B it becomes ",A,B",
		 * and substring(1) later yields "A,B". It lives in the task instance, so each fetch starts
		 * empty.
		 */
		private String VPprofile = "";
		@Override
		protected void onPreExecute() {

			try {
				Util.showProDialog(ViewProfileActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Runs off the UI thread; an exception is only printed, leaving the three fields
				// as they were (null on the first run) for onPostExecute to handle.
				cubeSentRecieved = rinteract.getSearchProfileDataRecentCubes(ApiURL.searchByUserOrTeamURL, cubeType, searchId );
				
				if(cubeSentRecieved!=null)
				{
					if(cubeSentRecieved.containsKey("recieved"))
						cubeRecieved = cubeSentRecieved.get("recieved");
						
					if(cubeSentRecieved.containsKey("sent"))
						cubeSent = cubeSentRecieved.get("sent");
					
					if(cubeSentRecieved.containsKey("user_data"))
						userDetailInfo = cubeSentRecieved.get("user_data").get(0);
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// The dialog is dismissed first, so it closes even if filling the views fails
				// below.
				Util.dimissProDialog();
				// The send-cube button is hidden when the profile shown belongs to the signed-in
				// user, and shown otherwise.
				if(userDetailInfo.getUserId() !=null && userDetailInfo.getUserId().equals(TormerenPreferences.getUserId()))
				{
					txtVPSendCube.setVisibility(View.GONE);
				}
				else
				{
					txtVPSendCube.setVisibility(View.VISIBLE);
				}
				txtVPName.setText(userDetailInfo.getName());
				Util.loadImage(ViewProfileActivity.this, imvVPImage, userDetailInfo.getImage(), R.drawable.ic_launcher);
				// A non-null address is taken as a user profile with a detail block; otherwise the
				// detail block is hidden and the team description fills the designation line.
				if(userDetailInfo.getAddress()!=null)
				{

					txtVPAddress.setText(userDetailInfo.getAddress());
					txtVPDesignation.setText(Html.fromHtml("<b>" + userDetailInfo.getJobtitle() + "</b>"));
					txtVPEmail.setText(userDetailInfo.getEmail());
					txtVPPhone.setText(userDetailInfo.getPhone());
					for(TeamData profile : userDetailInfo.getTeam_data()) {
						VPprofile= VPprofile + "," +profile.getTeam_name() ;	
					}	
					if(VPprofile!=null && !VPprofile.equals(""))
						txtVPProfile.setText(VPprofile.substring(1));
				}
				else
				{
					llUserDetailInfo.setVisibility(View.GONE);
					txtVPDesignation.setText(userDetailInfo.getTeam_description()); 
				}
				
				// Missing lists are replaced by empty ones, so the counts read 0 and switchTab
				// shows the empty-state text instead of the list.
				if(cubeRecieved == null)
					cubeRecieved = new ArrayList<CubeFeedModel>();
				
				if(cubeSent == null)
					cubeSent = new ArrayList<CubeFeedModel>();
				
				txtVPCubeRecieved.setText(Html.fromHtml("<b>" +cubeRecieved.size() + "</b> <br> Cube Received</br>")); 
				
				// For cube type "t" the sent tab is hidden, leaving only received cubes; its count
				// text is still set below.
				if(cubeType.equals("t"))
					llVPCubeSent.setVisibility(View.GONE);
				
				txtVPCubeSent.setText(Html.fromHtml("<b>" +cubeSent.size() + "</b> <br> Cube Sent</br>")); 
				
				// The received tab is the default after loading.
				switchTab(true);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * true selects the received tab and false selects the sent tab. Each selection builds a new
	 * adapter over the chosen list, which also changes what onItemClick reads. A null or empty
	 * list shows txtCubesNotAvailable and hides the list view.
	 */
	private void switchTab(boolean flag) {
		
		if(flag) {
			
			llVPCubeRecieved.setBackgroundResource(R.drawable.bg_rounded_top_black);
			llVPCubeSent.setBackgroundResource(0);
			txtVPCubeSent.setBackgroundResource(R.drawable.myprofile_cubesent_bg);
			txtVPCubeRecieved.setBackgroundResource(R.drawable.myprofile_cubereceived_bg);
			
			if(cubeRecieved != null) {
				if(cubeRecieved.size() == 0) {
				
					txtCubesNotAvailable.setVisibility(View.VISIBLE);
					hsvCubeSentRecieved.setVisibility(View.GONE);
					
				} else {
					
					txtCubesNotAvailable.setVisibility(View.GONE);
					hsvCubeSentRecieved.setVisibility(View.VISIBLE);
					adapter = new CubeSentReceivedAdapter(ViewProfileActivity.this, cubeRecieved, false);
					hsvCubeSentRecieved.setAdapter(adapter);
				}
			} else {
				txtCubesNotAvailable.setVisibility(View.VISIBLE);
				hsvCubeSentRecieved.setVisibility(View.GONE);
			}
			
		} else {
			
			llVPCubeSent.setBackgroundResource(R.drawable.bg_rounded_top_black);
			llVPCubeRecieved.setBackgroundResource(0);
			// The background drawables are swapped between the two labels, so the selected tab
			// always carries the received-style background.
			txtVPCubeRecieved.setBackgroundResource(R.drawable.myprofile_cubesent_bg);
			txtVPCubeSent.setBackgroundResource(R.drawable.myprofile_cubereceived_bg);
			
			if(cubeSent != null) {
				if(cubeSent.size() == 0) {
				
					txtCubesNotAvailable.setVisibility(View.VISIBLE);
					hsvCubeSentRecieved.setVisibility(View.GONE);
					
				} else {
					
					txtCubesNotAvailable.setVisibility(View.GONE);
					hsvCubeSentRecieved.setVisibility(View.VISIBLE);
					adapter = new CubeSentReceivedAdapter(ViewProfileActivity.this, cubeSent,false);
					hsvCubeSentRecieved.setAdapter(adapter);
				}
			} else {
				txtCubesNotAvailable.setVisibility(View.VISIBLE);
				hsvCubeSentRecieved.setVisibility(View.GONE);
			}
		}
	}


	
	@Override 
	public void onClick(View view) {
		
		// Back closes the screen without setting a result, while the tab labels re-run switchTab.
		if(view.getId() == R.id.imbHeaderLeftBack) {
			finish();
			
		} else if(view.getId() == R.id.txtVPCubeRecieved) {
			
			switchTab(true);
			
		} else if(view.getId() == R.id.txtVPCubeSent) {
			
			switchTab(false);
			
		} else if(view.getId() == R.id.txtVPSendCube) {
			
			// Returns the cube type and the searched id to the caller under GlobalData.FLD_USER_ID
			// with RESULT_OK, then closes the screen.
			Intent intent = new Intent();
			intent.putExtra("cube_type", cubeType);
			intent.putExtra(GlobalData.FLD_USER_ID, searchId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	
	
}
