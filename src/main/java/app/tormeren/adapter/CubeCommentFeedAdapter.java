/*
 * Lists the comments on one cube feed entry and lets the user delete a comment on the server.
 * getView binds each comment row and tags its delete icon with a SetDataAndViewHolder that holds
 * the row's holder, position and comment. onClick reads that tag and starts an AsyncTask. The task
 * shows a progress dialog, calls the delete endpoint with the feed id given at construction and
 * the comment's id, and then, back on the main thread, removes the row or shows a message. The
 * list in data is the same one handed to the ArrayAdapter superclass, so removing from it changes
 * what the list shows.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.CommentDataModel;
import app.tormeren.models.SetDataAndViewHolder;
import app.tormeren.restInteraction.NetworkResponse;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CubeCommentFeedAdapter extends ArrayAdapter<CommentDataModel>  implements View.OnClickListener
{
	private ArrayList<CommentDataModel> data;
	Context _context;
	/**
	 * This is the id of the cube feed entry these comments belong to; it is sent with every delete
	 * request.
	 */
	String _cubeFeedId;
	public CubeCommentFeedAdapter(Context context, int textViewResourceId,
			ArrayList<CommentDataModel> objects, String cubeFeedId) {
		super(context, textViewResourceId, objects);
		_context = context;
		data = objects;
		_cubeFeedId=cubeFeedId;
	}
	
	 @Override
	    public View getView(int position, View v, ViewGroup parent) {
			View vi = v;
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered. The holder in its tag saves
			// repeated findViewById calls, and inflating needs the context to be an Activity.
			if(v == null) {
				LayoutInflater inflater = ((Activity)_context).getLayoutInflater();
				vi = inflater.inflate(R.layout.comment_row, parent, false);
				holder = new ViewHolder();
				
				holder.txtCCommentorName=(TextView)vi.findViewById(R.id.txtCCommentorName);
				holder.txtCComment=(TextView)vi.findViewById(R.id.txtCComment);
				holder.txtCDelete=(ImageView)vi.findViewById(R.id.txtCDelete);
				holder.imvCCommentImage=(ImageView)vi.findViewById(R.id.imvCCommentImage);
				
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			
			CommentDataModel mask = data.get(position);
			holder.txtCCommentorName.setText(mask.getName());
			holder.txtCComment.setText(mask.getCube_comment());
			Picasso.with(_context).load(mask.getUser_image()).into(holder.imvCCommentImage);
			
			SetDataAndViewHolder sdavh=new SetDataAndViewHolder();
			
			sdavh.setViewHolder(holder);
			sdavh.setPosition(position);
			sdavh.setData(mask);
						
			// The adapter itself is the one listener for every row. The tag set next tells onClick
			// which row and comment were tapped, and it is replaced on each bind, so a recycled
			// icon points at its current row.
			holder.txtCDelete.setOnClickListener(this);
			holder.txtCDelete.setTag(sdavh);
		
		return vi;
	}

	@Override
	public void onClick(View view)
	{
		// Only the delete icon is registered with this listener, so this id check is what routes
		// the tap.
		if(view.getId()==R.id.txtCDelete)
		{
			SetDataAndViewHolder rowTag=(SetDataAndViewHolder) view.getTag();
			
			// The position was captured at bind time. It is used to remove the row once the server
			// confirms the delete.
			int pos=rowTag.getPosition();
			
			CommentDataModel commentData=((CommentDataModel) rowTag.getData());
			
			deleteCommentAsync(pos,commentData);
		}
	}
	private void deleteCommentAsync(final int pos,final CommentDataModel commentData) 
	{
		new AsyncTask<String, Void, NetworkResponse>() 
		{
			 // This field carries the server's status from doInBackground to onPostExecute,
			 // because doInBackground returns null and the response argument carries nothing. It
			 // stays null when the device is offline or the call throws.
			 private Object status;

			@Override
			protected void onPreExecute()
			{
				try {
						Util.showProDialog(_context);
	  				} 
				catch (Exception e)
	  					{
						e.printStackTrace();
					}
				}
			@Override			
			protected NetworkResponse doInBackground(String... params) 
			{	
				try
				{			  			
					if (Util.isDeviceOnline(_context))
					{
						final RESTInteraction restInteraction = RESTInteraction.getInstance();						
						 // This runs off the main thread. The delete names both the feed entry and
						 // the comment.
						 status = restInteraction.deleteCommentCubeFeed(ApiURL.deleteCommentURL,_cubeFeedId,commentData.getComment_id());
					}
				} 
					catch (Exception e) 
					{
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(NetworkResponse response)
				{
				try {
	        		super.onPostExecute(response);
	        		Util.dimissProDialog();        			
	        		// "200" removes the entry here, on the thread that draws the list, and redraws
	        		// it; "-1" shows the server error text, and any other value shows
	        		// GlobalData.message. If status is null, equals throws after the dialog is
	        		// already dismissed, and the catch absorbs it.
	        		if (status.equals("200")) {
	        			data.remove(pos);
	        			notifyDataSetChanged();
	        		}
	        		else if (status.equals("1"))
	        			Util.showMessage(_context, GlobalData.message);
	        			else if (status.equals("-1"))
	        				Util.showMessage(_context, GlobalData.serverError);
	        
	        		else
	        			Util.showMessage(_context, GlobalData.message);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
			}
		}.execute();
	}
	
	private class ViewHolder {
		public TextView txtCComment;
		public ImageView txtCDelete;
		public ImageView imvCCommentImage;
		public TextView txtCCommentorName;
	}
	
}
