/*
 * Shows a star leaderboard report for the range between startDate and endDate. On view creation it
 * starts two request paths: a "cube of the week" request that fills a header, and a chain of three
 * list requests (stars received by people, stars received by team, stars sent) that fills an
 * expandable list. The chain is serial, because each task's onPostExecute starts the next one. The
 * three lists are shared through fragment fields, and only the last task ranks them and builds the
 * adapter. Tapping either header image shows its caption and hides the other.
 */
package app.tormeren.fragments.reports;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.adapter.ExpandableCubeBoardAdapter;
import app.tormeren.models.UserDetailData;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CubeBoardFragment extends Fragment implements View.OnClickListener {

	private ImageView imvCubeOfWeekUser,imvCubeOfWeekCube;
	private TextView txtCubeOfWeekUser,txtCubeOfWeekCube,txtCubeOfWeekText;
	private ExpandableListView elvCubeBoard;
	private View view;
	RESTInteraction restInteraction;
	/**
	 * Public so a caller can set the report range; every request reads both fields when it runs in
	 * the background.
	 */
	public String startDate,endDate;
	/**
	 * Each list stays null until a response with a matching JSON array arrives; a null list leaves
	 * its section out of the expandable list.
	 */
	private ArrayList<UserDetailData> recievedCubeList,sentCubeList,recievedCubeListByTeam;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cubeboard_fragment, container, false);
		init();
		
		// On ACTION_DOWN, both captions are hidden unless the focused view is one of the two
		// header images; if no view has focus they are always hidden.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if( event.getAction() == MotionEvent.ACTION_DOWN) {
				    View view = getActivity().getCurrentFocus();
				    if( view != null) {
				        if( view.getId() != R.id.imvCubeOfWeekUser && view.getId() != R.id.imvCubeOfWeekCube) {
				        	txtCubeOfWeekCube.setVisibility(View.GONE);
							txtCubeOfWeekUser.setVisibility(View.GONE);
				        }
				    }else{
				        txtCubeOfWeekCube.setVisibility(View.GONE);
						txtCubeOfWeekUser.setVisibility(View.GONE);
				    }
				        
				    
				}
				// Returning true consumes every touch on the root view, not only ACTION_DOWN.
				return true;
			}
		});

		return view;
	}

	private void init() {
		try{
			
			//for cube of week
			txtCubeOfWeekText = (TextView)view.findViewById(R.id.txtCubeOfWeekText);
			txtCubeOfWeekUser = (TextView)view.findViewById(R.id.txtCubeOfWeekUser);
			txtCubeOfWeekCube = (TextView)view.findViewById(R.id.txtCubeOfWeekCube);
			elvCubeBoard = (ExpandableListView)view.findViewById(R.id.elvCubeBoard);
			imvCubeOfWeekUser = (ImageView)view.findViewById(R.id.imvCubeOfWeekUser);
			imvCubeOfWeekCube = (ImageView)view.findViewById(R.id.imvCubeOfWeekCube);
			
			
			//for getdata
			restInteraction = RESTInteraction.getInstance();
			
			
			// The two tasks run independently. The list chain continues from
			// MostRecievedCubesAsync, and both that task and cubeOfWeekAsync show the progress
			// dialog.
			if(Util.isDeviceOnline(getActivity())){
				new cubeOfWeekAsync().execute();
				new MostRecievedCubesAsync().execute();// for getdata by people
			}else{
				Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
			}
			
			
			//for click events
			imvCubeOfWeekCube.setOnClickListener(this);
			imvCubeOfWeekUser.setOnClickListener(this);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Orders by cube count, highest first. Counts are parsed as ints, so "10" sorts before "9". A
	 * non-numeric count throws NumberFormatException, which reaches the catch in
	 * MostSentCubesAsync.onPostExecute, and then no adapter is set.
	 */
	public class DataComaparator implements Comparator<UserDetailData> {
	   
	    @Override
	    public int compare(UserDetailData n1, UserDetailData n2) {
	    	int count1 = Integer.parseInt(n1.getCubeCount());
	    	int count2 = Integer.parseInt(n2.getCubeCount());
	        return count1 == count2 ? 0 : count1 > count2 ? -1 : 1;
	    }
	}
	
	/**
	 * Sorts the given list in place and assigns dense ranks: equal counts share a rank and the
	 * next distinct count takes the next integer. For example, counts 9, 9, 5, 2 get ranks 1, 1,
	 * 2, 3. The same list object is returned, and an empty list is returned unchanged.
	 */
	private ArrayList<UserDetailData> setRankingToData(ArrayList<UserDetailData> listData){
		Collections.sort(listData, new DataComaparator());
		UserDetailData data;
		int j=0;
		for(int i=0;i<listData.size();i++){
			if(i==0){
				data = listData.get(i);
				data.setRank(++j);
			}else{
				if(Integer.parseInt(listData.get(i-1).getCubeCount()) == Integer.parseInt(listData.get(i).getCubeCount())){
					data = listData.get(i);
					data.setRank(j);
				}else{
					data = listData.get(i);
					data.setRank(++j);
				}
			}
		}
		return listData;
	}
	
	/**
	 * First link of the list chain; it fills recievedCubeList from the "receivedData" array.
	 */
	private class MostRecievedCubesAsync extends AsyncTask<Void, Void, Void>{
		
		private JSONArray recievedArr;
		public JSONObject obj;
		
		@Override
		protected void onPreExecute() {
			Util.showProDialog(getActivity());
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			obj = restInteraction.getReportData(ApiURL.mostRecievedCubesURL, startDate, endDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The next task starts before this response is checked, so the chain still reaches
				// MostSentCubesAsync even when this status is not "200" or parsing throws.
				new MostRecievedCubesByTeamAsync().execute();
				
				// The list is assigned only if the status is "200", obj is non-null, and
				// data.receivedData is a JSONArray; otherwise the field keeps its previous value.
				if (GlobalData.statusCode.equals("200")) {
					if (obj != null) {
						if (Util.isKeyExist(obj, "data")) {
							if (Util.isKeyExist(obj.getJSONObject("data"), "receivedData")) {
								if(obj.getJSONObject("data").get("receivedData") instanceof JSONArray){
									recievedArr = obj.getJSONObject("data").getJSONArray("receivedData");
									recievedCubeList = RESTInteraction.getCubeUserResponse(recievedArr);
									
								}
								
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Second link; it reads the same "receivedData" key from the team endpoint into
	 * recievedCubeListByTeam and then starts the sent task.
	 */
	private class MostRecievedCubesByTeamAsync extends AsyncTask<Void, Void, Void>{
		
		private JSONArray recievedTeamArr;
		public JSONObject obj;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			obj = restInteraction.getReportData(ApiURL.mostRecievedCubesByTeamURL, startDate, endDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				new MostSentCubesAsync().execute();
				
				if (GlobalData.statusCode.equals("200")) {
					if (obj != null) {
						if (Util.isKeyExist(obj, "data")) {
							if (Util.isKeyExist(obj.getJSONObject("data"), "receivedData")) {
								if(obj.getJSONObject("data").get("receivedData") instanceof JSONArray){
									recievedTeamArr = obj.getJSONObject("data").getJSONArray("receivedData");
									recievedCubeListByTeam = RESTInteraction.getCubeUserResponse(recievedTeamArr);
									
								}
								
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Last link of the chain. It dismisses the progress dialog, reads "sentData", ranks all three
	 * lists, and binds the expandable list.
	 */
	private class MostSentCubesAsync extends AsyncTask<Void, Void, Void>{
		
		private JSONArray sentArr;
		public JSONObject obj;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			obj = restInteraction.getReportData(ApiURL.mostSentCubesURL, startDate, endDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before parsing, so it closes even if the rest of this method
			// throws.
			Util.dimissProDialog();
			try {
				if (GlobalData.statusCode.equals("200")) {
					if (obj != null) {
						if (Util.isKeyExist(obj, "data")) {
							if (Util.isKeyExist(obj.getJSONObject("data"), "sentData")) {
								if(obj.getJSONObject("data").get("sentData") instanceof JSONArray){
									sentArr = obj.getJSONObject("data").getJSONArray("sentData");
									sentCubeList = RESTInteraction.getCubeUserResponse(sentArr);
									
								}
								
							}
						}
					}
				}
				// The entries are copied into a new list before ranking, and the field is
				// repointed to that sorted copy. The previous list object is emptied.
				if(recievedCubeList != null){
					ArrayList<UserDetailData> listData = new ArrayList<UserDetailData>();
					listData.addAll(recievedCubeList);
					recievedCubeList.clear();
					recievedCubeList = setRankingToData(listData);
				}
				if(recievedCubeListByTeam != null){
					ArrayList<UserDetailData> listData = new ArrayList<UserDetailData>();
					listData.addAll(recievedCubeListByTeam);
					recievedCubeListByTeam.clear();
					recievedCubeListByTeam = setRankingToData(listData);
				}
				if(sentCubeList != null){
					ArrayList<UserDetailData> listData = new ArrayList<UserDetailData>();
					listData.addAll(sentCubeList);
					sentCubeList.clear();
					sentCubeList = setRankingToData(listData);
				}
				
				// listParent holds the group labels in display order. listChild maps a section key
				// ("Stars_Recieved" or "Stars_Sent") to sub-lists keyed "People" or "Team". For
				// example, with people received present, team received null, and sent present, the
				// labels are ["Stars Recieved", "Stars Sent"] and the received map has only
				// "People".
				ArrayList<String> listParent = new ArrayList<String>();
				HashMap<String, ArrayList<UserDetailData>> receivedSubChild = new HashMap<String, ArrayList<UserDetailData>>();
				HashMap<String, HashMap<String, ArrayList<UserDetailData>>> listChild = new HashMap<String, HashMap<String, ArrayList<UserDetailData>>>();
				// The received section appears when at least one received list exists, and it
				// holds only the non-null sub-lists.
				if (recievedCubeList != null && recievedCubeListByTeam != null) {
					listParent.add("Stars Recieved");
					receivedSubChild.put("People", recievedCubeList);
					receivedSubChild.put("Team", recievedCubeListByTeam);
					listChild.put("Stars_Recieved", receivedSubChild);
				}else if(recievedCubeList != null){
					listParent.add("Stars Recieved");
					receivedSubChild.put("People", recievedCubeList);
					listChild.put("Stars_Recieved", receivedSubChild);
				}else if(recievedCubeListByTeam != null){
					listParent.add("Stars Recieved");
					receivedSubChild.put("Team", recievedCubeListByTeam);
					listChild.put("Stars_Recieved", receivedSubChild);
				}
				HashMap<String, ArrayList<UserDetailData>> sentSubChild = new HashMap<String, ArrayList<UserDetailData>>();
				// The sent section has only a "People" entry.
				if (sentCubeList != null) {
					listParent.add("Stars Sent");
					sentSubChild.put("People", sentCubeList);
					listChild.put("Stars_Sent", sentSubChild);
				}
				// The adapter is set even when no list arrived, in which case listParent and
				// listChild are empty.
				ExpandableCubeBoardAdapter adapter = new ExpandableCubeBoardAdapter(getActivity(), listParent, listChild);
				elvCubeBoard.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Fills the header from a single "data" object. Each of user_name, user_image, cube_title and
	 * cube_image is applied only if present, and the two images are made visible only when their
	 * URL key exists.
	 */
	private class cubeOfWeekAsync extends AsyncTask<Void, Void, Void>{
		
		public JSONObject obj;
		private JSONObject dataObj;
		
		@Override
		protected void onPreExecute() {
			Util.showProDialog(getActivity());
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			obj = restInteraction.getReportData(ApiURL.cubeOfWeekURL, startDate, endDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Util.dimissProDialog();
			try {
				if(obj != null){
					
					if(GlobalData.statusCode.equals("200")){
						
						if (Util.isKeyExist(obj, "data")) {
							if(obj.get("data") instanceof JSONObject){
								// The header label is set only once a valid data object is
								// confirmed, so a failed request leaves it as inflated.
								txtCubeOfWeekText.setText(getResources().getString(R.string.cubeOfTheWeek));
								dataObj = obj.getJSONObject("data");
								if(Util.isKeyExist(dataObj, "user_name")){
									txtCubeOfWeekUser.setText(dataObj.getString("user_name"));
								}
								if(Util.isKeyExist(dataObj, "user_image")){
									imvCubeOfWeekUser.setVisibility(View.VISIBLE);
									Util.loadImage(getActivity(), imvCubeOfWeekUser, dataObj.getString("user_image"), R.drawable.ic_launcher);
								}
								if(Util.isKeyExist(dataObj, "cube_title")){
									txtCubeOfWeekCube.setText(dataObj.getString("cube_title"));
								}
								if(Util.isKeyExist(dataObj, "cube_image")){
									imvCubeOfWeekCube.setVisibility(View.VISIBLE);
									Util.loadImage(getActivity(), imvCubeOfWeekCube, dataObj.getString("cube_image"), R.drawable.ic_launcher);
								}
								
							}
						}
						
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the caption for the tapped image and hides the other, so at most one caption is
	 * visible after a tap.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.imvCubeOfWeekUser){
			txtCubeOfWeekCube.setVisibility(View.GONE);
			txtCubeOfWeekUser.setVisibility(View.VISIBLE);
		}else if(id == R.id.imvCubeOfWeekCube){
			txtCubeOfWeekCube.setVisibility(View.VISIBLE);
			txtCubeOfWeekUser.setVisibility(View.GONE);
		}
	}

}
