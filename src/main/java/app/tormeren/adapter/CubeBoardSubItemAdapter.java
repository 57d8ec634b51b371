/*
 * Shows a ranked board of users or teams by reusing the comment row layout. The comment text and
 * delete icon are hidden, the rank is shown, and the name field carries the name with the cube
 * count in parentheses. Row views are recycled through a ViewHolder stored in the view's tag. Any
 * exception while binding is printed, and the view is returned as it stands.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.UserDetailData;
import app.tormeren.util.Util;

import java.util.ArrayList;

public class CubeBoardSubItemAdapter extends BaseAdapter{
	public Context _context;

	ArrayList<UserDetailData> _data;
	public CubeBoardSubItemAdapter(Context mycontext, ArrayList<UserDetailData> cubeboardSub) {
		_context = mycontext;
		_data = cubeboardSub;
	}
		
	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public Object getItem(int i) {
		return _data.get(i);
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
			if (v == null) {
				vi = ((Activity) _context).getLayoutInflater().inflate(R.layout.comment_row, parent, false);
				holder = new ViewHolder();
				
				holder.txtCRank=(TextView)vi.findViewById(R.id.txtCRank);
				holder.imvCCommentImage=(ImageView)vi.findViewById(R.id.imvCCommentImage);
				holder.txtCCommentorName=(TextView)vi.findViewById(R.id.txtCCommentorName);
				holder.txtCComment=(TextView)vi.findViewById(R.id.txtCComment);
				holder.txtCDelete=(ImageView)vi.findViewById(R.id.txtCDelete);
				
				vi.setTag(holder);
			} else 
				holder = (ViewHolder) vi.getTag();
			UserDetailData mask = _data.get(position);
			
			// The comment feed also uses comment_row; here its comment and delete views are hidden
			// and its rank view is shown. This is set on every bind, so a recycled row never keeps
			// other visibility.
			holder.txtCComment.setVisibility(View.GONE);
			holder.txtCDelete.setVisibility(View.GONE);
			holder.txtCRank.setVisibility(View.VISIBLE);
			
			// Entries without a user name are teams
			if(mask.getUser_name()!=null)
			{
				// For a user name of x and a cube count of 3, the text reads "x(3)". A team row
				// formats its team name the same way.
				holder.txtCCommentorName.setText(mask.getUser_name()+"("+mask.getCubeCount()+")");
				Util.loadImage(_context, holder.imvCCommentImage, mask.getImage(), R.drawable.ic_launcher);
			}
			else
			{
				holder.txtCCommentorName.setText(mask.getTeam_name()+"("+mask.getCubeCount()+")");
				Util.loadImage(_context, holder.imvCCommentImage, mask.getTeam_image(), R.drawable.ic_launcher);
			}
			// Concatenating with the empty string turns the rank into text before it is shown.
			holder.txtCRank.setText(""+mask.getRank());
				
				// Any background drawable is cleared first, then the white color is applied, so
				// every row gets the same plain background.
				vi.setBackgroundResource(0);
				vi.setBackgroundColor(_context.getResources().getColor(R.drawable.white));
			
			} catch (Exception e) {
				e.printStackTrace();
		}

		return vi;
	}
	private class ViewHolder {
		public TextView txtCComment;
		public ImageView txtCDelete;
		TextView txtCRank;
		ImageView imvCCommentImage;
		TextView txtCCommentorName;
	}
}
