/*
 * Fetches the cube translator data in the background once the view is built, then copies each
 * loaded cube into a SelectCubeModel that backs the grid, kept index for index with the loaded
 * list. Both the first load and every grid tap go through selectCube, which moves the single
 * selected flag and gives the pager a new adapter for that cube's received data. The progress
 * dialog is shown before the request and dismissed when its answer arrives, whether or not it
 * failed.
 */
package app.tormeren.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.tormeren.R;
import app.tormeren.adapter.CubeAdapter;
import app.tormeren.adapter.CubeTranslatorAdapter;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.SelectCubeModel;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;

/**
 * Drawer screen listing the company's cubes. The chosen cube (the first one after loading) is
 * marked selected in the grid and its pages, the cube itself followed by one page per job title,
 * are shown in the pager.
 */
public class CubeTranslatorFragment extends Fragment {

	private GridView gvCTCubes;
	private ViewPager vpCTPages;
	/**
	 * Loaded cubes in server order; index i here matches index i of selectCubes, and selectCube
	 * relies on that.
	 */
	private ArrayList<CubeFeedModel> cubeList;
	private ArrayList<SelectCubeModel> selectCubes = new ArrayList<SelectCubeModel>();
	private CubeAdapter cubeAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cube_translator, container, false);
		gvCTCubes = (GridView) view.findViewById(R.id.gvCTCubes);
		vpCTPages = (ViewPager) view.findViewById(R.id.vpCTPages);
		gvCTCubes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectCube(position);
			}
		});
		new CubeTranslatorAsync().execute();
		return view;
	}

	/**
	 * Marks the cube at the given position as the only selected one and shows its pages.
	 */
	private void selectCube(int position) {
		// With three cubes and position 1, the flags become false, true, false, so one cube at a
		// time is selected.
		for (int i = 0; i < selectCubes.size(); i++) {
			selectCubes.get(i).setIsSelectedCube(i == position);
		}
		cubeAdapter.notifyDataSetChanged();

		// A fresh adapter for each selection, so the pager shows only the chosen cube's pages.
		vpCTPages.setAdapter(new CubeTranslatorAdapter(getActivity(), cubeList.get(position).getReceivedData()));
	}

	private class CubeTranslatorAsync extends AsyncTask<Void, Void, ArrayList<CubeFeedModel>> {

		@Override
		protected void onPreExecute() {
			Util.showProDialog(getActivity());
		}

		@Override
		protected ArrayList<CubeFeedModel> doInBackground(Void... params) {
			return RESTInteraction.getInstance().getCubeTranslatorData(ApiURL.cubeTranslatorURL);
		}

		@Override
		protected void onPostExecute(ArrayList<CubeFeedModel> result) {
			Util.dimissProDialog();
			// A null answer means the request failed: the message is shown, and the grid and pager
			// keep their earlier state.
			if (result == null) {
				Util.showMessage(getActivity(), GlobalData.message);
				return;
			}
			cubeList = result;
			// Cleared first so that a repeated load does not append to the earlier cubes.
			selectCubes.clear();
			for (CubeFeedModel cube : result) {
				SelectCubeModel model = new SelectCubeModel();
				model.setCubeTitle(cube.getCubeTitle());
				model.setCubeImage(cube.getCubeImage());
				model.setCubeValue(cube.getCubeValue());
				selectCubes.add(model);
			}
			cubeAdapter = new CubeAdapter(getActivity(), selectCubes);
			gvCTCubes.setAdapter(cubeAdapter);
			if (!cubeList.isEmpty()) {
				selectCube(0);
			}
		}
	}
}
