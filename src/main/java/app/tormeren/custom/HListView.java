package app.tormeren.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Sideways scrolling list of cube images. It is a {@link Gallery}, so the user drags or flings the
 * row left and right, taps an item to get an item click, and the tapped item becomes the selected
 * one. Unless the layout says otherwise, items keep full opacity and sit a few dp apart instead of
 * the framework's dimmed, overlapping look.
 */
@SuppressWarnings("deprecation")
public class HListView extends Gallery {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	/**
	 * Constructor used when inflating from XML.
	 */
	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "spacing") == null)
			setSpacing((int) (4 * context.getResources().getDisplayMetrics().density));
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "unselectedAlpha") == null)
			setUnselectedAlpha(1f);
	}
}
