/*
 * Builds ViewPager pages, one per CubeFeedModel, inflating a fresh page each time with no
 * recycling. Each page is filled in one of two modes, depending on whether the model has a cube
 * title. The page is then added to the pager and the view itself is returned as the page key.
 * isViewFromObject matches that key by identity and destroyItem removes it. Both of those cast the
 * key to LinearLayout, so the root of cube_translator_row must be one.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.util.Util;

import java.util.ArrayList;

public class CubeTranslatorAdapter extends PagerAdapter {

	 Context context;
	ArrayList<CubeFeedModel> data;

	public CubeTranslatorAdapter(Context context, ArrayList<CubeFeedModel> data) {

		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position) {
		try {
			View v;
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			v = inflater.inflate(R.layout.cube_translator_row, container, false);
			// This holder is only a local grouping of lookups; it is never stored in a tag because
			// pages are not reused.
			ViewHolder holder=new ViewHolder();
			holder.txtCTCubeName=(TextView)v.findViewById(R.id.txtCTCubeName);
			holder.imvCTCubeImg=(ImageView)v.findViewById(R.id.imvCTCubeImg);
			holder.llCTCubeDesc=(LinearLayout)v.findViewById(R.id.llCTCubeDesc);
			holder.txtCTCubeJobDesc=(TextView)v.findViewById(R.id.txtCTCubeJobDesc);
			holder.imvCTPosterPic=(ImageView)v.findViewById(R.id.imvCTPosterPic);
			holder.imvCTReceiverPic=(ImageView)v.findViewById(R.id.imvCTReceiverPic);
			holder.txtCTReceiverName=(TextView)v.findViewById(R.id.txtCTReceiverName);
			holder.txtCTReceiverJob=(TextView)v.findViewById(R.id.txtCTReceiverJob);
			CubeFeedModel cubeData=data.get(position);
			// A null title selects the description mode: job description, receiver name and job,
			// and poster and receiver pictures are shown, while the cube name and image are
			// hidden.
			if (cubeData.getCubeTitle()==null){
			
			holder.llCTCubeDesc.setVisibility(View.VISIBLE);
			holder.txtCTCubeName.setVisibility(View.GONE);
			holder.imvCTCubeImg.setVisibility(View.GONE);
			holder.txtCTCubeJobDesc.setText(cubeData.getJobDescription());
			holder.txtCTReceiverName.setText(cubeData.getCubeReceiverName());
			holder.txtCTReceiverJob.setText(cubeData.getJobtitle());
			// getJobtitle() must not be null here, or the exception sends the page to the catch
			// and null is returned; an empty job title hides the job line.
			if (cubeData.getJobtitle().equals("")) {
				holder.txtCTReceiverJob.setVisibility(View.GONE);
			}else{
				holder.txtCTReceiverJob.setVisibility(View.VISIBLE);
			}
		
			Util.loadImage(context,holder.imvCTPosterPic, cubeData.getPosterImage(),R.drawable.ic_launcher);
			Util.loadImage(context,holder.imvCTReceiverPic, cubeData.getReceiverImage(),R.drawable.ic_launcher);
			}
			else
			{
				// Titled mode shows cube name and image, puts the cube value into
				// txtCTCubeJobDesc, and hides llCTCubeDesc.
				holder.txtCTCubeName.setVisibility(View.VISIBLE);
				holder.imvCTCubeImg.setVisibility(View.VISIBLE);
				holder.txtCTCubeName.setText(cubeData.getCubeTitle());
				holder.txtCTCubeJobDesc.setText(cubeData.getCubeValue());
				Util.loadImage(context,holder.imvCTCubeImg, cubeData.getCubeImage(),R.drawable.ic_launcher);
				holder.llCTCubeDesc.setVisibility(View.GONE);
			
			}
			((ViewPager) container).addView(v);
			// The view has already been added to the container above; returning it makes it the
			// key that isViewFromObject and destroyItem receive.
			return v;
			}
	catch (Exception e) {
			// On any failure the page object returned to the pager is null.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((LinearLayout) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Identity comparison: true only for the exact view returned by instantiateItem.
		return view == ((LinearLayout) object);
	}

	static class ViewHolder {
		private TextView txtCTCubeName;
		private TextView txtCTCubeJobDesc;
		private TextView txtCTReceiverName;
		private TextView txtCTReceiverJob;
		private ImageView imvCTCubeImg;
		private ImageView imvCTPosterPic;
		private ImageView imvCTReceiverPic;
		private LinearLayout llCTCubeDesc;
		

	}
}
