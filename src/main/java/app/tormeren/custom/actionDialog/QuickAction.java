package app.tormeren.custom.actionDialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.tormeren.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window that shows cube details (poster, receiver, name and description) above an anchor view.
 * 
 */
public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener {
	public static final int ANIM_AUTO = 4;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;

	private ImageView imgVPRecieverPic, imgVPPosterPic, imvVPTraingleUp, imvVPTraingleDown;
	private TextView txtVPCubeName, txtVPCubeDesc;
	private LinearLayout llCubeData;
	
	private List<ActionItem> mActionItemList = new ArrayList<ActionItem>();
	private boolean mDidAction;

	private Context context;
	private LayoutInflater inflater;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	/**
	 * Constructor for default vertical layout
	 * 
	 * @param context  Context
	 */
	public QuickAction(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run after the inflater is obtained above, because setRootViewId inflates the layout
		// with it.
		setRootViewId(R.layout.cube_data_dialog);
	}

	/**
	 * Get action item at an index
	 * 
	 * @param index   Index of item (position from callback)
	 * 
	 * @return  Action Item at the position
	 */
	public ActionItem getActionItem(int index) {
		return mActionItemList.get(index);
	}

	/**
	 * Set root view.
	 * 
	 * @param id Layout resource id
	 */
	public void setRootViewId(int id) {
		// Each call replaces the root view and every cached child view, so items added before a
		// later call are not shown.
		mRootView 		= inflater.inflate(id, null);
		llCubeData = (LinearLayout) mRootView.findViewById(R.id.llCubeData);
		imgVPRecieverPic = (ImageView) mRootView.findViewById(R.id.imgVPRecieverPic);
		imgVPPosterPic  =(ImageView) mRootView.findViewById(R.id.imgVPPosterPic);
		txtVPCubeName =(TextView) mRootView.findViewById(R.id.txtVPCubeName);
		txtVPCubeDesc =(TextView) mRootView.findViewById(R.id.txtVPCubeDesc);
		imvVPTraingleDown = (ImageView) mRootView.findViewById(R.id.imvVPTraingleDown);
		imvVPTraingleUp = (ImageView) mRootView.findViewById(R.id.imvVPTraingleUp);


		// This popup sits above the anchor and only uses the down arrow.
		imvVPTraingleUp.setVisibility(View.GONE);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(mRootView);
	}


	/**
	 * Add action item
	 * 
	 * @param action  {@link ActionItem}
	 */
	public void addActionItem(ActionItem action) {
		// Every item writes into the same views, so the last added item is the one displayed. The
		// list keeps all items for getActionItem.
		mActionItemList.add(action);

		String title = action.getTitle();
		Object posterIcon   = action.getPosterIcon();
		Object recieverIcon = action.getRecieverIcon();
		String cubeDesc = action.getCubeDesc();
		
		// A String is loaded as a URL with the launcher icon as placeholder. Other types always
		// show the launcher icon.
		if (posterIcon != null) {
			if(posterIcon instanceof String){
				Picasso.with(context)
				.load(posterIcon.toString())
				.placeholder(R.drawable.ic_launcher)
				.into(imgVPPosterPic);
			}
			else{
				Picasso.with(context)
				.load(R.drawable.ic_launcher)
				.placeholder(R.drawable.ic_launcher)
				.into(imgVPPosterPic);
			}
			

		} else {
			imgVPPosterPic.setVisibility(View.GONE);
		}
		
		if (title != null) {
			
			txtVPCubeName.setText(title);
			
		} else {
			
			txtVPCubeName.setVisibility(View.GONE);
		}
		
		if (recieverIcon != null) {
			if(recieverIcon instanceof String){
				Picasso.with(context)
				.load(recieverIcon.toString())
				.placeholder(R.drawable.ic_launcher)
				.into(imgVPRecieverPic);
			}
			else{
				Picasso.with(context)
				.load(R.drawable.ic_launcher)
				.placeholder(R.drawable.ic_launcher)
				.into(imgVPRecieverPic);
			}
		} else {
			imgVPRecieverPic.setVisibility(View.GONE);
		}
		
		if(cubeDesc != null){
			txtVPCubeDesc.setText(cubeDesc);
		}else{
			txtVPCubeDesc.setVisibility(View.GONE);
		}

	}

	/**
	 * Set listener on an item.
	 * 
	 * @param listener {@link OnActionItemClickListener}
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Show the popup above the anchor view.
	 * 
	 * @param x horizontal position of the arrow target
	 * @param pos the click position on row
	 * @param isLeftSwipe selects the left-swipe positioning
	 */
	public void show (View anchor, int x, int pos, boolean isLeftSwipe) {
		preShow();
		int xPos, yPos;

		// Reset on every show so a later dismissal reaches mDismissListener.
		mDidAction  = false;

		int[] location 		  = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect   = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] 
		                                                                                              + anchor.getHeight());
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The measured height places the popup above the anchor. For example, anchor top 600 and
		// root height 200 put it at y 400.
		mRootView.measure((int)(100 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);


		int rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();


		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		if(isLeftSwipe){
			
			// Left-swipe origin is half the anchor's left edge. For example, left 300 gives xPos
			// 150, and x 250 then gives a leftMargin of (250-150)/2 = 50.
			xPos = anchorRect.left/2;
			yPos = anchorRect.top - rootHeight;
		
			LinearLayout.LayoutParams op = (LinearLayout.LayoutParams) llCubeData.getLayoutParams();
			op.leftMargin = 0;
			llCubeData.setLayoutParams(op);
			
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) llCubeData.getLayoutParams();
			p.leftMargin = (x-xPos)/2;
			llCubeData.setLayoutParams(p);

			// Keeps the arrow target at least 65 px from the left.
			if(x < 65)
				x = 65;
			
			// On displays narrower than 800 px, x moves right by an eighth of the anchor's right
			// edge. For example, right 480 adds 60.
			if(screenWidth < 800){
				int diff = x - (screenWidth-rootWidth/2);
				
				x = x+(anchorRect.right/8);
				
			}
			// The first row pulls the arrow back by 15dp instead of 30dp.
			if(pos != 0){
				showArrow(x-(xPos)-llCubeData.getLeft()-(int)(30 * context.getResources().getDisplayMetrics().density));
			}else{
				showArrow(x-(xPos)-llCubeData.getLeft()-(int)(15 * context.getResources().getDisplayMetrics().density));
			}

			//going to display the dialog of cube details.
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos-llCubeData.getLeft(), yPos);
			
		}
		else{
			
			xPos = anchorRect.left;
			yPos = anchorRect.top - rootHeight;

			// Keeps the arrow target at least 50 px from the left on this path.
			if(x < 50)
				x = 50;
			
			if(screenWidth < 800){
				int diff = x - (screenWidth-rootWidth/2);
				
				x = x+(anchorRect.right/8);
				
			}

			// The arrow moves 10dp further right per row position. For example, pos 3 at density 2
			// adds 60 px.
			showArrow((int) (x+(pos*(10 * context.getResources().getDisplayMetrics().density))));

			//going to display the dialog of cube details.
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos-llCubeData.getLeft(), yPos);
		}

	}
	
	
	/**
	 * Show arrow
	 * 
	 * @param requestedX distance from left edge
	 */
	private void showArrow(int requestedX) {
		// Only the down arrow is used, positioned by its left margin.
		final View showArrow = imvVPTraingleDown;
		final View hideArrow = imvVPTraingleUp;

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

		param.leftMargin = requestedX;

		hideArrow.setVisibility(View.GONE);
	}

	/**
	 * Set listener for window dismissed. This listener will only be fired if no action was taken before dismissal.
	 */
	public void setOnDismissListener(QuickAction.OnDismissListener listener) {
		// Passes this object, as a PopupWindow.OnDismissListener, to the other overload so
		// onDismiss below receives window dismissals.
		setOnDismissListener(this);

		mDismissListener = listener;
	}

	@Override
	public void onDismiss() {
		// Fires only while mDidAction is false and a listener has been set.
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	/**
	 * Listener for item click
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos, int actionId);
	}

	/**
	 * Listener for window dismiss
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}
}
