/*
 * Shows a pie chart and a grid of star counts grouped by value, division or team over startDate to
 * endDate. The "fromCubeBy" fragment argument picks which endpoint to query. The response's
 * "total_cubes" is stored first, then the data array is parsed into ReportCubeByData items. These
 * items feed both the grid adapter and one pie slice each.
 */
package app.tormeren.fragments.reports;

import android.app.Fragment;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.tormeren.R;
import app.tormeren.adapter.CubeGridAdapter;
import app.tormeren.custom.PieGraph;
import app.tormeren.custom.PieSlice;
import app.tormeren.models.ReportCubeByData;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CubeByCommonFragment extends Fragment {
	private View view;
	public String startDate,endDate;
	private PieGraph pieGraph;
	private GridView gvGridList;
	/**
	 * Expected values are "CubeByValue", "CubeByDivision" or "CubeByTeam"; any other value leaves
	 * obj null, so nothing is drawn.
	 */
	String fromCubeBy;
	String totalCubes;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cube_by_value_fragment, container, false);
		init();
		return view;
	}

	private void init(){
		try{
			
			Bundle bundle = this.getArguments();
			// If no arguments were set, this throws; the catch below prints it, and no request
			// starts.
			fromCubeBy = bundle.getString("fromCubeBy");
			
			pieGraph = (PieGraph)view.findViewById(R.id.pieGraph);
			gvGridList = (GridView)view.findViewById(R.id.gvGridList);
			
			
			if(Util.isDeviceOnline(getActivity())){
				new CubeByCommonAsync().execute();
			}else{
				Util.showMessage(getActivity(), getActivity().getResources().getString(R.string.msgNoInternet));
			}
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the grid, then replaces all pie slices, so calling it again does not stack slices. A
	 * slice's colour comes from the first non-null name among cube title, division and team; if
	 * none is set, the slice keeps PieSlice's default colour. A malformed colour or count throws,
	 * and onPostExecute catches it.
	 */
	private void setDataOfCube(JSONArray arr){
		ArrayList<ReportCubeByData> list = Util.getReportCubeByDataResponse(arr);
		CubeGridAdapter cgAdapter = new CubeGridAdapter(getActivity(), list, totalCubes);
		gvGridList.setAdapter(cgAdapter);
		
		pieGraph.removeSlices();
		
		for(ReportCubeByData data : list){
			PieSlice slice = new PieSlice();
			if(data.getCubeTitle() != null){
				slice.setColor(Color.parseColor(data.getCubeColor()));
			}else if(data.getDivisionName() != null){
				slice.setColor(Color.parseColor(data.getDivisionColor()));
			}else if(data.getTeamName() != null){
				slice.setColor(Color.parseColor(data.getTeamColor()));
			}
			slice.setValue(Integer.parseInt(data.getCubeCount()));
			pieGraph.addSlice(slice);
		}
	}
	
	public class CubeByCommonAsync extends AsyncTask<Void, Void, Void>{
		
		JSONObject obj;
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if(fromCubeBy.equals("CubeByValue")){
				obj = RESTInteraction.getInstance().getReportData(ApiURL.cubeByValueURL, startDate, endDate);						
			}else if(fromCubeBy.equals("CubeByDivision")){
				obj = RESTInteraction.getInstance().getReportData(ApiURL.cubeByDivisionURL, startDate, endDate);
			}else if(fromCubeBy.equals("CubeByTeam")){
				obj = RESTInteraction.getInstance().getReportData(ApiURL.cubeByTeamURL, startDate, endDate);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if(obj != null){
					if(GlobalData.statusCode.equals("200")){
						if (Util.isKeyExist(obj, "data")) {
							if (obj.get("data") instanceof JSONObject) {
								if(Util.isKeyExist(obj.getJSONObject("data"), "total_cubes")){
									// Read before setDataOfCube because the grid adapter receives
									// totalCubes when it is constructed; if the key is missing,
									// the adapter gets null.
									totalCubes = obj.getJSONObject("data").getString("total_cubes");
								}
							
								// Array keys are tried in the order value, division, team, and
								// only the first one present is drawn, whichever endpoint was
								// requested.
								if (Util.isKeyExist(obj.getJSONObject("data"), "cubeByValueData")) {
									if(obj.getJSONObject("data").get("cubeByValueData") instanceof JSONArray){
										JSONArray arr = obj.getJSONObject("data").getJSONArray("cubeByValueData");
										setDataOfCube(arr);
									}
									
								}else if(Util.isKeyExist(obj.getJSONObject("data"), "cubeByDivisionData")){
									if(obj.getJSONObject("data").get("cubeByDivisionData") instanceof JSONArray){
										JSONArray arr = obj.getJSONObject("data").getJSONArray("cubeByDivisionData");
										setDataOfCube(arr);
									}
								}else if(Util.isKeyExist(obj.getJSONObject("data"), "cubeByTeamData")){
									if(obj.getJSONObject("data").get("cubeByTeamData") instanceof JSONArray){
										JSONArray arr = obj.getJSONObject("data").getJSONArray("cubeByTeamData");
										setDataOfCube(arr);
									}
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

}
