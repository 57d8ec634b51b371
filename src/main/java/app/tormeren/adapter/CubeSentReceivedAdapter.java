/*
 * Shows cube images from CubeFeedModel entries, sized as squares of 60dp or 30dp depending on the
 * flag given at construction. getView inflates or reuses a row through a ViewHolder and sets the
 * image size on every bind. It then loads the image with Util.loadImage, passing ic_launcher as
 * the drawable argument. Finally it tags the ImageView with its model so the model can be read
 * back from that view.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tormeren.R;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.util.Util;

import java.util.ArrayList;

public class CubeSentReceivedAdapter extends BaseAdapter {
	
	public Context _context;
	/**
	 * Fixed for the adapter's lifetime: false gives 60dp images, true gives 30dp.
	 */
	boolean _isHeightChanged;
	ArrayList<CubeFeedModel> _data;
	int x;
	
	public CubeSentReceivedAdapter(Context context , ArrayList<CubeFeedModel> data, boolean isHeightChanged) {

		this._context = context;
		this._data = data;
		this._isHeightChanged=isHeightChanged;

	}

	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		try {
			if (v == null) {

				// Requires an Activity context; another context type throws ClassCastException,
				// which is caught below.
				LayoutInflater inflater = ((Activity) _context)
						.getLayoutInflater();
				v = inflater.inflate(R.layout.h_cube_sent_recieved_row, parent, false);
				holder = new ViewHolder();

				holder.imvCubeSentRecieved = (ImageView) v
						.findViewById(R.id.imvCubeSentRecieved);


				v.setTag(holder);
			
			}else{
				
				holder = (ViewHolder) v.getTag();
			}
			
			CubeFeedModel model=_data.get(position);
			
			if (!_isHeightChanged) {
			
			// The cast assumes the image's parent in h_cube_sent_recieved_row is a LinearLayout;
			// other params types throw into the catch.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.imvCubeSentRecieved.getLayoutParams();
			// Converts dp to pixels and truncates: at density 2.0, 60dp gives 120px; at density
			// 1.5, 30dp gives 45px.
			params.height = (int) (60 * _context.getResources().getDisplayMetrics().density);
			params.width = (int) (60 * _context.getResources().getDisplayMetrics().density);
			
			holder.imvCubeSentRecieved.setLayoutParams(params);
			
			}else{
				
				LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.imvCubeSentRecieved.getLayoutParams();
				params.height = (int) (30 * _context.getResources().getDisplayMetrics().density);
				params.width = (int) (30 * _context.getResources().getDisplayMetrics().density);
				
				holder.imvCubeSentRecieved.setLayoutParams(params);
			}
						
			Util.loadImage(_context, holder.imvCubeSentRecieved, model.getCubeImage(),R.drawable.ic_launcher);
			// The ImageView's tag holds the model, while the row view's own tag holds the
			// ViewHolder; the two tags must not be confused.
			holder.imvCubeSentRecieved.setTag(model);
          

		} catch (Exception e) {
			e.printStackTrace();
		}

		

		return v;
	}

	private class ViewHolder {

		ImageView imvCubeSentRecieved;

	}
	
}
