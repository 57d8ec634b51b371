/*
 * Binds navigation drawer rows from Navigationitem entries, each showing an icon, a title and a
 * drop indicator. No holder is kept; the three views are looked up again on every bind. The
 * indicator is visible only when the item's count is positive, and its image reflects whether the
 * item's submenu is currently visible.
 */
package app.tormeren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.Navigationitem;

import java.util.ArrayList;

public class NavigationListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Navigationitem> navDrawerItems;

	public NavigationListAdapter(Context context,ArrayList<Navigationitem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout_ attributes on the root of drawer_list_item
			// are not turned into layout params by the inflater.
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		}

		ImageView imvNavIcon = (ImageView) convertView.findViewById(R.id.imvNavIcon);
		TextView txtNavTitle = (TextView) convertView.findViewById(R.id.txtNavTitle);
		ImageView menudrop= (ImageView) convertView.findViewById(R.id.menudrop);

		imvNavIcon.setImageResource(navDrawerItems.get(position).getIcon());        
		txtNavTitle.setText(navDrawerItems.get(position).getTitle());

		//check submenuexits
		if(navDrawerItems.get(position).getCount()>0){
			// A positive count shows the indicator; zero or less hides it with GONE, taking no
			// space.
			menudrop.setVisibility(View.VISIBLE);

		}
		else{
			menudrop.setVisibility(View.GONE);
		}

		//get current menu visible status and display or hide menu drop icon
		if(navDrawerItems.get(position).getSubMenuVisible()){
			// The drawable is chosen from the submenu-visible flag even when the indicator is
			// hidden, so a later visibility change shows the correct icon.
			menudrop.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_drop));
		}else{
			menudrop.setImageDrawable(context.getResources().getDrawable(R.drawable.menudropup));
		}

		return convertView;
	}

}
