/*
 * Turns a list of ReportCubeByData entries into grid cells, each with a colour swatch and a label
 * giving the entry's share of a total as a percentage. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag. It then picks which name and colour to show by checking cube
 * title, division name and team name, in that order.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.ReportCubeByData;
import app.tormeren.util.Util;

import java.util.ArrayList;

public class CubeGridAdapter extends BaseAdapter {
	Context context;
	ArrayList<ReportCubeByData> data;
	/**
	 * Kept as a string and parsed again for each cell; it is the denominator of every percentage.
	 */
	String totalCubes;
	
	public CubeGridAdapter(Context context,ArrayList<ReportCubeByData> arrCubeData,String totalCubes){
		this.context = context;
		this.data = arrCubeData;
		this.totalCubes = totalCubes;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		try {
			if (v == null) {

				// The context is cast to Activity, so the adapter must be built with an Activity;
				// otherwise the cast throws, the catch below swallows it, and a null view is
				// returned for a new cell.
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				v = inflater.inflate(R.layout.grid_row, parent, false);
				holder = new ViewHolder();

				holder.viewGridCubeColor = (View) v
						.findViewById(R.id.viewGridCubeColor);
				holder.txtGridCubeNamePer=(TextView)v.findViewById(R.id.txtGridCubeNamePer);

				v.setTag(holder);
			
			}else{
				
				holder = (ViewHolder) v.getTag();
			}
			
			ReportCubeByData reportCubeByData=data.get(position);
			
			// Example: count "5" with total "20" gives 5*100/20 = 25.0. A total of "0" yields
			// Infinity or NaN under floating-point rules rather than an exception, while a
			// non-numeric string throws NumberFormatException into the catch.
			double totalPerCount = (Float.parseFloat(reportCubeByData.getCubeCount())*100)/Float.parseFloat(totalCubes);
			// The first non-null of cube title, division name and team name decides label and
			// colour; if all three are null, a recycled cell keeps what it showed before.
			if (reportCubeByData.getCubeTitle()!=null){
				
				holder.viewGridCubeColor.setBackgroundColor(Color.parseColor(reportCubeByData.getCubeColor()));
				holder.txtGridCubeNamePer.setText(reportCubeByData.getCubeTitle()+"("+Util.RoundTo2Decimals(totalPerCount)+")");
				
			}else if (reportCubeByData.getDivisionName()!=null){
				
				holder.viewGridCubeColor.setBackgroundColor(Color.parseColor(reportCubeByData.getDivisionColor()));
				holder.txtGridCubeNamePer.setText(reportCubeByData.getDivisionName()+"("+Util.RoundTo2Decimals(totalPerCount)+")");
				
			}else if (reportCubeByData.getTeamName()!=null){
				
				holder.viewGridCubeColor.setBackgroundColor(Color.parseColor(reportCubeByData.getTeamColor()));
				holder.txtGridCubeNamePer.setText(reportCubeByData.getTeamName()+"("+Util.RoundTo2Decimals(totalPerCount)+")");
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		

		return v;
	}

	public class ViewHolder {
		public View viewGridCubeColor;
		public TextView txtGridCubeNamePer;
	}
}
