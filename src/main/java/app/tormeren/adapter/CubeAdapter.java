/*
 * Fills a list or grid with cube images from a list of SelectCubeModel, recycling row views
 * through a ViewHolder kept in each view's tag. Each row loads its cube image, with the launcher
 * icon as fallback, and collapses the image container of a cube marked selected.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tormeren.R;
import app.tormeren.models.SelectCubeModel;
import app.tormeren.util.Util;

import java.util.ArrayList;

public class CubeAdapter extends BaseAdapter {
	Context context;
	ArrayList<SelectCubeModel> cubeDatas;
	
	public CubeAdapter(Context context, ArrayList<SelectCubeModel> cubeDatas) {
		this.context = context;
		this.cubeDatas = cubeDatas;
	}
	
    @Override
    public int getCount() {
        return cubeDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return cubeDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
		View vi = v;
		try {
			ViewHolder holder;
			// A null v means there is no recycled row, so a new one is inflated and its views are
			// looked up once. This needs the context to be an Activity; if it is not, the cast
			// throws and the catch prints it.
			if (v == null) {
				vi = ((Activity) context).getLayoutInflater().inflate(
						R.layout.cube_trans_cubes, parent, false);
				holder = new ViewHolder();
				holder.llCubeImageContainer=(LinearLayout)vi.findViewById(R.id.llCubeImageContainer);
				holder.imvCTCubeImage=(ImageView)vi.findViewById(R.id.imvCTCubeImage);
				vi.setTag(holder);
			} else 
				holder = (ViewHolder) vi.getTag();
			
			SelectCubeModel data = cubeDatas.get(position);
			
			Util.loadImage(context, holder.imvCTCubeImage, data.getCubeImage(), R.drawable.ic_launcher);
			
			// Visibility is set both ways on every bind because a recycled row keeps the state of
			// the row it showed before. GONE frees the space, where INVISIBLE would keep it.
			if(data.isSelectedCube())
				holder.llCubeImageContainer.setVisibility(View.GONE);
			else
				holder.llCubeImageContainer.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return vi;
    }

    public class ViewHolder {
		public LinearLayout llCubeImageContainer;
		public ImageView imvCTCubeImage;
	}
}
