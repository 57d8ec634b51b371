/*
 * Supplies the drawer's sub-list rows from the given item list, each showing the item's icon and
 * title. getCount, getItem and getItemId all index that same list, so an item's id is its
 * position. The list is held by reference, so later changes to it show up once the list view
 * rebinds.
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

/**
 * Rows of the settings sub list in the drawer: an icon and a title, with no drop icon.
 */
public class NavigationSubListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Navigationitem> navSubItems;

	public NavigationSubListAdapter(Context context, ArrayList<Navigationitem> navSubItems) {
		this.context = context;
		this.navSubItems = navSubItems;
	}

	@Override
	public int getCount() {
		return navSubItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navSubItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates a row only otherwise, leaving the
		// list to attach it.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		ImageView imvNavIcon = (ImageView) convertView.findViewById(R.id.imvNavIcon);
		TextView txtNavTitle = (TextView) convertView.findViewById(R.id.txtNavTitle);
		// The shared row layout has a drop indicator, and it is hidden on every bind, including
		// for reused rows.
		convertView.findViewById(R.id.menudrop).setVisibility(View.GONE);

		imvNavIcon.setImageResource(navSubItems.get(position).getIcon());
		txtNavTitle.setText(navSubItems.get(position).getTitle());
		return convertView;
	}
}
