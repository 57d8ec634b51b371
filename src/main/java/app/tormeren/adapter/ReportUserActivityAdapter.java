/*
 * Lists users from UserDetailData entries by reusing the comment_row layout. Commenter name and
 * delete views are always hidden, the user's name goes into the comment text, and the user's image
 * is loaded with Picasso. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.UserDetailData;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReportUserActivityAdapter extends BaseAdapter
		implements
			View.OnClickListener {
	Context _context;
	String _cubeFeedId;
	private ArrayList<UserDetailData> data;
	
	public ReportUserActivityAdapter(Context context,
			ArrayList<UserDetailData> objects) {
		this._context = context;
		this.data = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {

			// Requires an Activity context; the cast throws for any other context and nothing here
			// catches it.
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			v = inflater.inflate(R.layout.comment_row, parent, false);
			holder = new ViewHolder();
			holder.txtCCommentorName = (TextView) v
					.findViewById(R.id.txtCCommentorName);
			holder.txtCComment = (TextView) v
					.findViewById(R.id.txtCComment);
			holder.txtCDelete = (ImageView) v
					.findViewById(R.id.txtCDelete);
			holder.imvCCommentImage = (ImageView) v
					.findViewById(R.id.imvCCommentImage);

			v.setTag(holder);
		} else {

			holder = (ViewHolder) v.getTag();
		}
		// The local variable shadows the list field, which is why this.data is used to read the
		// list.
		final UserDetailData data = this.data.get(position);
		// Hidden on every bind, so recycled rows never show them either.
		holder.txtCCommentorName.setVisibility(View.GONE);
		holder.txtCDelete.setVisibility(View.GONE);
		holder.txtCComment.setText(data.getUser_name());
		// Picasso loads asynchronously and cancels any earlier request aimed at the same
		// ImageView, so a recycled row does not receive the previous user's image.
		Picasso.with(_context)
				.load(data.getImage())
				.into(holder.imvCCommentImage);

		return v;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Field names follow the comment layout; txtCDelete is an ImageView despite its prefix.
	 */
	private class ViewHolder {
		public TextView txtCCommentorName;
		public TextView txtCComment;
		public ImageView txtCDelete;
		public ImageView imvCCommentImage;

	}

	@Override
	public void onClick(View arg0) {

	}

}
