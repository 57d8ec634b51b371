package app.tormeren.custom.actionDialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.tormeren.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SimplePlainPopUp extends PopupWindows implements
		PopupWindow.OnDismissListener {

	private ImageView imgVPRecieverPic, imgVPPosterPic, imvVPTraingleUp, imvVPTraingleDown;
	private TextView txtVPCubeName, txtVPCubeDesc;
	private LinearLayout llCubeData;
	
	private List<ActionItem> mActionItemList = new ArrayList<ActionItem>();
	private boolean mDidAction;

	private Context context;
	private LayoutInflater inflater;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	
	private Animation mTrackAnim;

	
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_AUTO = 4;
	
	private int mAnimStyle;
	private boolean mAnimateTrack;
	
	/**
	 * Constructor for default vertical layout
	 * 
	 * @param context  Context
	 */
	public SimplePlainPopUp(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTrackAnim 		 	= AnimationUtils.loadAnimation(context, R.anim.rail);
		// Overshoot curve. It starts near -0.01 at t=0, peaks at 1.2 around t=0.71, and ends near
		// 0.9975 at t=1.
		mTrackAnim.setInterpolator(new Interpolator() {
			public float getInterpolation(float t) {
				// Pushes past the target area, then snaps back into place.
				// Equation for graphing: 1.2-((x*1.55)-1.1)^2
				final float inner = (t * 1.55f) - 1.1f;
				return 1.2f - inner * inner;
			}
		});
		setRootViewId(R.layout.cube_data_dialog);
		
		// ANIM_AUTO chooses the animation from the arrow position within screen quarters.
		mAnimStyle 			= ANIM_AUTO;
		mAnimateTrack 		= true;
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
		mRootView 		= inflater.inflate(id, null);
		llCubeData = (LinearLayout) mRootView.findViewById(R.id.llCubeData);
		imgVPRecieverPic = (ImageView) mRootView.findViewById(R.id.imgVPRecieverPic);
		imgVPPosterPic  =(ImageView) mRootView.findViewById(R.id.imgVPPosterPic);
		txtVPCubeName =(TextView) mRootView.findViewById(R.id.txtVPCubeName);
		txtVPCubeDesc =(TextView) mRootView.findViewById(R.id.txtVPCubeDesc);
		imvVPTraingleDown = (ImageView) mRootView.findViewById(R.id.imvVPTraingleDown);
		imvVPTraingleUp = (ImageView) mRootView.findViewById(R.id.imvVPTraingleUp);


		// This popup opens below the anchor's top edge, so the up arrow is visible by default.
		imvVPTraingleUp.setVisibility(View.VISIBLE);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(mRootView);
	}
	
	public void mAnimateTrack(boolean mAnimateTrack) {
		this.mAnimateTrack = mAnimateTrack;
	}
	
	/**
	 * Expects one of the ANIM_ constants. setAnimationStyle has no case for other values and then
	 * leaves the window animation unchanged.
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}
	
	
	/**
	 * Add action item
	 * 
	 * @param action  {@link ActionItem}
	 */
	public void addActionItem(ActionItem action) {
		// As in QuickAction, each item overwrites the same views, so the last added item is
		// displayed.
		mActionItemList.add(action);

		String title = action.getTitle();
		Object posterIcon   = action.getPosterIcon();
		Object recieverIcon = action.getRecieverIcon();
		String cubeDesc = action.getCubeDesc();
		
		// A String loads as a URL with the launcher placeholder. Other non-null types show the
		// launcher icon, and null hides the view.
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
	 * Show the popup below the top of the anchor view, with the arrow pointing up.
	 * 
	 * @param x horizontal position of the arrow target
	 * @param pos the click position on row
	 */
	public void show (View anchor, int x, int pos) {
		preShow();
		int xPos, yPos;

		// Reset on every show so a later dismissal reaches mDismissListener.
		mDidAction  = false;

		int[] location 		  = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect   = new Rect(
								location[0], 
								location[1], 
								location[0] + anchor.getWidth(), 
								location[1] + anchor.getHeight());
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView.measure((int)(100 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);


		int rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llCubeData.getLayoutParams();
		
		
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		xPos = anchorRect.left;
		// The popup is placed 10dp below the anchor's top edge. For example, density 2 gives 20
		// px.
		yPos = anchorRect.top + (int)(10 * context.getResources().getDisplayMetrics().density);
		
			// Keeps the arrow target at least 65 px from the left.
			if(x < 65)
				x = 65;
			
			// On displays narrower than 800 px, x moves right by an eighth of the anchor's right
			// edge. For example, right 400 adds 50.
			if(screenWidth < 800){
				int diff = x - (screenWidth-rootWidth/2);
				
				x = x+(anchorRect.right/8);
				
			}

			// The arrow moves 5dp further right per row position, truncated after multiplying. For
			// example, pos 4 at density 1.5 adds 30 px.
			showArrow(x-llCubeData.getLeft()+(int)(5 * context.getResources().getDisplayMetrics().density*pos));

			//going to display the dialog of cube details.
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos-x-llCubeData.getLeft(), yPos);

	}

	/**
	 * Set animation style
	 * 
	 * @param screenWidth screen width
	 * @param requestedX distance from left edge
	 * @param onTop flag to indicate where the popup should be displayed. Set TRUE if displayed on top of anchor view
	 *		  and vice versa
	 */
	private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
		int popUpLeft 	 = R.style.Animations_PopUpMenu_Left;
		int popUpCenter  = R.style.Animations_PopUpMenu_Center;

		// Uses the arrow's centre. For example, requestedX 200 with a 40 px arrow gives 180.
		int arrowPos = requestedX - imvVPTraingleDown.getMeasuredWidth()/2;

		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:   
			mWindow.setAnimationStyle((onTop) ? popUpLeft : R.style.Animations_PopDownMenu_Left);
			break;
		case ANIM_GROW_FROM_RIGHT:  
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;
		case ANIM_GROW_FROM_CENTER: 
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			break;
		case ANIM_AUTO:             
			// For screen width 1080, positions up to 270 animate from the left, 271 to 809 from
			// the centre, and the rest from the right.
			if (arrowPos <= screenWidth/4) { 
				mWindow.setAnimationStyle((onTop) ? popUpLeft : R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth/4 && arrowPos < 3 * (screenWidth/4)) {
				mWindow.setAnimationStyle((onTop) ? popUpCenter : R.style.Animations_PopDownMenu_Center);
			} else {
				mWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			}

			break;
		}
	}

	/**
	 * Show arrow
	 * 
	 * @param requestedX distance from left edge
	 */
	private void showArrow(int requestedX) {
		
		// The up arrow is shown and the down arrow hidden, the reverse of QuickAction.
		final View showArrow =  imvVPTraingleUp;
		final View hideArrow = imvVPTraingleDown;

		showArrow.setVisibility(View.VISIBLE);

		hideArrow.setVisibility(View.GONE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

		param.leftMargin = requestedX;
	}

	/**
	 * Set listener for window dismissed. This listener will only be fired if no action was taken before dismissal.
	 */
	public void setOnDismissListener(SimplePlainPopUp.OnDismissListener listener) {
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
		public abstract void onItemClick(SimplePlainPopUp source, int pos, int actionId);
	}

	/**
	 * Listener for window dismiss
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}
}
