/*
 * Shows the cube feed and reacts to taps on each row. A row is a cube given by a poster, sometimes
 * to a receiver, with a date, a comment, a like count and a comment count. getView binds a row and
 * puts one SetDataAndViewHolder, holding the holder, position and model, into the tag of each
 * clickable part. onClick uses the view id to choose between liking, opening comments, opening a
 * profile and deleting. Liking and deleting run in AsyncTasks that show a progress dialog and
 * update the list on the main thread. Touching the cube image shows its title at the touch height,
 * and oldViewHolder, shared by all rows, keeps only one such title visible.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.activity.CommentOnCubeActivity;
import app.tormeren.activity.ViewProfileActivity;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.SetDataAndViewHolder;
import app.tormeren.restInteraction.NetworkResponse;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CubeFeedAdapter extends ArrayAdapter<CubeFeedModel> implements View.OnTouchListener, View.OnClickListener {
	float dX;
	float dY;
	/**
	 * This is the same list handed to the ArrayAdapter superclass, so changes made to it are what
	 * the list shows.
	 */
	private ArrayList<CubeFeedModel> data;
	Context _context;
	public CubeFeedAdapter(Context context, int textViewResourceId,
			ArrayList<CubeFeedModel> objects) {
		super(context, textViewResourceId, objects);
		try {
			_context = context;
			data = objects;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View vi = v;
		try {
			ViewHolder holder;
			if (v == null) {
				// The inflater comes from the system service, so inflating works with any Context.
				// The click handlers below still cast the context to Activity to start activities
				// for a result.
				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        vi = inflater.inflate(R.layout.cubefeed_listitem, parent, false);
				holder = new ViewHolder();
				
				holder.llRecieverLayout=(LinearLayout)vi.findViewById(R.id.llRecieverLayout);
				holder.llPosterLayout=(LinearLayout)vi.findViewById(R.id.llPosterLayout);
				holder.txtPosterName=(TextView)vi.findViewById(R.id.txtPosterName);
				holder.txtRecieverName=(TextView)vi.findViewById(R.id.txtRecieverName);
				holder.txtCubeDate=(TextView)vi.findViewById(R.id.txtCubeDate);
				holder.txtComment=(TextView)vi.findViewById(R.id.txtComment);
				holder.txtNoOfLikes=(TextView)vi.findViewById(R.id.txtNoOfLikes);
				holder.txtNoOfComment=(TextView)vi.findViewById(R.id.txtNoOfComment);
				
				holder.imgPosterPic=(ImageView)vi.findViewById(R.id.imgPosterPic);
				holder.imgRecieverPic=(ImageView)vi.findViewById(R.id.imgRecieverPic);
				holder.imgCubeGiven=(ImageView)vi.findViewById(R.id.imgCubeGiven);
				
				holder.txtCubeNameMoving=(TextView)vi.findViewById(R.id.txtCubeNameMoving);
				holder.txtCubeDelete=(TextView)vi.findViewById(R.id.txtCubeDelete);
				
				vi.setTag(holder);
			} else 
				holder = (ViewHolder) vi.getTag();
			
			CubeFeedModel mask = data.get(position);
			
			holder.txtPosterName.setText(mask.getCubePosterName());
			// The posted date is shown with a "Cubed:" prefix, for example "Cubed:" followed by
			// the model's date string.
			holder.txtCubeDate.setText("Cubed:"+mask.getCubePosteddate());
			
			holder.txtComment.setText(mask.getComment());
			
			// A likeStatus of 0 makes the label offer "Like"; any other value offers "Unlike". For
			// example, 4 likes with status 1 shows "4 Unlike".
			if(mask.getLikeStatus()==0)
				holder.txtNoOfLikes.setText(mask.getTotalLike()+" Like");
			else
				holder.txtNoOfLikes.setText(mask.getTotalLike()+" Unlike");
			
			// Only the poster may delete a cube
			if(TormerenPreferences.getUserId().equals(mask.getCubePostedby()))
				holder.txtCubeDelete.setVisibility(View.VISIBLE);
			else
				holder.txtCubeDelete.setVisibility(View.GONE);
			
			holder.txtNoOfComment.setText(mask.getTotalComments()+" Comments");
			
			holder.txtCubeNameMoving.setText(mask.getCubeTitle());
			// The moving title is hidden on every bind, including in a recycled row whose title an
			// earlier touch had shown. Only onTouch makes it visible again.
			holder.txtCubeNameMoving.setVisibility(View.GONE);
			
			Util.loadImage(_context, holder.imgPosterPic, mask.getPosterImage(), R.drawable.ic_launcher);
			Util.loadImage(_context, holder.imgCubeGiven, mask.getCubeImage(), R.drawable.ic_launcher);
			
			// Post type "s" has a receiver whose picture and name are shown. Any other type shows
			// the launcher icon and an empty name, and tapping the receiver area then does
			// nothing.
			if(mask.getPostType().equals("s"))
			{
				Util.loadImage(_context, holder.imgRecieverPic, mask.getReceiverImage(), R.drawable.ic_launcher);
				holder.txtRecieverName.setText(mask.getCubeReceiverName());
			}
			else
			{
				Picasso.with(_context).load(R.drawable.ic_launcher)
                .placeholder( R.drawable.ic_launcher).into(holder.imgRecieverPic);
				holder.txtRecieverName.setText("");
			}
			
			SetDataAndViewHolder sdavh=new SetDataAndViewHolder();
			
			sdavh.setViewHolder(holder);
			sdavh.setPosition(position);
			sdavh.setData(mask);
			
			// The cube image gets the bare ViewHolder as its tag, not the SetDataAndViewHolder,
			// because onTouch casts its tag to ViewHolder.
			holder.imgCubeGiven.setTag(holder);
			holder.txtCubeDelete.setTag(sdavh);
			holder.llRecieverLayout.setTag(sdavh);
			holder.llPosterLayout.setTag(sdavh);
			holder.txtNoOfLikes.setTag(sdavh);
			holder.txtNoOfComment.setTag(sdavh);
			
			// Tags and listeners are set again on every bind, so a recycled view always refers to
			// the row it now shows.
			holder.imgCubeGiven.setOnTouchListener(this);
			holder.txtNoOfLikes.setOnClickListener(this);
			holder.txtCubeDelete.setOnClickListener(this);
			holder.txtNoOfComment.setOnClickListener(this);
			holder.llRecieverLayout.setOnClickListener(this);
			holder.llPosterLayout.setOnClickListener(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	// Shows the cube title at the touched height, hiding the one shown in the previously touched row
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try {
			
			ViewHolder h = (ViewHolder) v.getTag();
			// y is relative to the touched image. For example, a touch 40 px below its top sets
			// the title's top margin to 40. The cast below needs the title to sit in a
			// LinearLayout; any other params type throws, and the catch prints it.
			int y = (int) event.getY();
			
			// Hiding the previous row's title first keeps at most one moving title visible across
			// the whole list.
			if (oldViewHolder != null)
			{
				oldViewHolder.txtCubeNameMoving.setVisibility(View.GONE);
			}
			h.txtCubeNameMoving.setVisibility(View.VISIBLE);
			oldViewHolder = h;
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h.txtCubeNameMoving.getLayoutParams();
			params.topMargin = y;
			h.txtCubeNameMoving.setLayoutParams(params);


		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so any other handling of the touch on the
		// image still runs.
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		// Every clickable part of a row carries the same SetDataAndViewHolder tag, so only the
		// view id decides the action.
		int vId=v.getId();
		
		if(vId==R.id.txtNoOfLikes)
		{
			try
			{
				SetDataAndViewHolder rowTag=(SetDataAndViewHolder) v.getTag();
				
				CubeFeedModel cubeData=((CubeFeedModel) rowTag.getData());
				int pos=rowTag.getPosition();
				
				LikeUnlike(pos,cubeData.getCubefeedId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		else if(vId==R.id.txtNoOfComment)
		{
			try
			{
				SetDataAndViewHolder rowTag=(SetDataAndViewHolder) v.getTag();
				
				CubeFeedModel cubeData=((CubeFeedModel) rowTag.getData());
				
				Intent i=new Intent(_context,CommentOnCubeActivity.class);
				// putExtra accepts the whole model only because CubeFeedModel is Serializable or
				// Parcelable. Request code 1 lets the hosting Activity's onActivityResult tell
				// this screen apart from the profile screen, which uses 2.
				i.putExtra("cube_data",cubeData);
				((Activity)_context).startActivityForResult(i,1);
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		else if(vId==R.id.llPosterLayout)
		{
			try
			{
				SetDataAndViewHolder rowTag=(SetDataAndViewHolder) v.getTag();
				
				CubeFeedModel cubeData=((CubeFeedModel) rowTag.getData());
				
				Intent i=new Intent(_context,ViewProfileActivity.class);
				i.putExtra("search_id",cubeData.getCubePostedby());
				// The poster is always opened with type "u". The receiver's type is taken from the
				// model instead.
				i.putExtra("cube_type","u");
				((Activity)_context).startActivityForResult(i, 2);
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		else if(vId==R.id.llRecieverLayout)
		{
			try
			{
				SetDataAndViewHolder rowTag=(SetDataAndViewHolder) v.getTag();
				
				CubeFeedModel cubeData=((CubeFeedModel) rowTag.getData());
				
				// Only posts of type "s" have a receiver, so a tap on the receiver area of any
				// other post opens nothing.
				if(cubeData.getPostType().equals("s"))
				{
					Intent i=new Intent(_context,ViewProfileActivity.class);
					i.putExtra("search_id", cubeData.getCubeReceivedby());
					i.putExtra("cube_type", cubeData.getCubeType());
					((Activity)_context).startActivityForResult(i, 2);
				}	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		else if(vId==R.id.txtCubeDelete)
		{
			try {
				
				SetDataAndViewHolder rowTag=(SetDataAndViewHolder) v.getTag();
				
				CubeFeedModel cubeData=((CubeFeedModel) rowTag.getData());
				int pos=rowTag.getPosition();
				
				deleteCubeFeedAsync(pos,cubeData);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Sends a like or unlike for the row's cube feed id, which arrives as cubePostedId. The row at
	 * position is updated only when the server answers "200".
	 */
	private void LikeUnlike(final int position,final String cubePostedId) 
	{
		new AsyncTask<String, Void, NetworkResponse>() 
		{
			 // The status from doInBackground is stored here for onPostExecute. It stays null when
			 // the device is offline or the call throws, and equals then throws into the catch
			 // after the dialog is dismissed.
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
						
						 	// Only the feed id is sent. Whether this request likes or unlikes is
						 	// not passed from this code.
						 	status = restInteraction.likeCubeFeed(ApiURL.likeCubeFeed, cubePostedId);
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
	        		if (status.equals("200")) 
	        		{	        			
						// The row is updated here, on the thread that draws the list. parseInt
						// throws on a non-numeric like_status, and the catch then skips the total.
						data.get(position).setLikeStatus(Integer.parseInt(CubeFeedModel.like_status));
						// Like the status above, the new total comes from a static field on
						// CubeFeedModel, shared by all instances, not from this row's own model.
						data.get(position).setTotalLike(CubeFeedModel.total_like);
	        			notifyDataSetChanged();
	        		}
	        		else if (status.equals("1"))
	        			Util.showMessage(_context, GlobalData.message);
	        		else if (status.equals("-1"))
	        			Util.showMessage(_context, GlobalData.serverError);
	        		else
	        			Util.showMessage(_context, GlobalData.message);
	        	} 
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
			}
		}.execute();
	}

	/**
	 * Deletes the entry on the server. Index pos is removed from the list only on "200", in
	 * onPostExecute, which then redraws the list.
	 */
	private void deleteCubeFeedAsync(final int pos, final CubeFeedModel cubeData) {
		new AsyncTask<String, Void, NetworkResponse>() 
		{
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
						
						// Offline, status stays null; onPostExecute then throws on equals, and the
						// catch leaves both lists unchanged.
						status = restInteraction.deleteCubeFeed(ApiURL.deleteCubeFeedURL,cubeData.getCubefeedId());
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
	        		if (status.equals("200")) 
	        		{	        			
						// pos was taken when the delete was tapped, so it must still point at
						// cubeData when this runs, on the thread that draws the list.
						data.remove(pos);
						// Also from the loaded pages, which the next page is merged with.
						GlobalData.cubefeedList.remove(cubeData);
	        			// After the removal, later rows shift up one position. Their tags are
	        			// rebuilt on the next bind, so their stored positions match again.
	        			notifyDataSetChanged();
	        		}
	        		else if (status.equals("1"))
	        			Util.showMessage(_context, GlobalData.message);
	        		else if (status.equals("-1"))
	        			Util.showMessage(_context, GlobalData.serverError);
	        		else
	        			Util.showMessage(_context, GlobalData.message);
	        	} 
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
			}
		}.execute();
	}
	
	/**
	 * This is the holder whose moving title the last touch showed, across all rows. It is null
	 * until the first touch on any cube image.
	 */
	private ViewHolder oldViewHolder;
	private class ViewHolder {
		public LinearLayout llRecieverLayout;
		public LinearLayout llPosterLayout;
		TextView txtPosterName;
		TextView txtRecieverName;
		
		TextView txtCubeDate;
		TextView txtComment;
		TextView txtNoOfLikes;
		TextView txtNoOfComment;
		
		ImageView imgPosterPic;
		ImageView imgRecieverPic;
		ImageView imgCubeGiven;
		
		/**
		 * onTouch moves this title vertically through its top margin, and getView hides it again
		 * on each bind.
		 */
		public TextView txtCubeNameMoving;
		public TextView txtCubeDelete;
	}
}
