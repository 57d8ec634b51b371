/*
 * Two-level expandable list whose groups are the strings in parentList. Each group's children live
 * in childList under the group name trimmed, with spaces turned into underscores; each child is
 * one entry of an inner map from subitem title to a list of UserDetailData. A child row shows that
 * entry's key as a title and its list in a nested ListView through CubeBoardSubItemAdapter, or a
 * message when the list is empty. Group rows show an arrow that reflects expansion and is hidden
 * when the group has no children.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.SetDataAndViewHolder;
import app.tormeren.models.UserDetailData;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpandableCubeBoardAdapter extends BaseExpandableListAdapter{

	private Context _context;
	private ArrayList<String> parentList;
	/**
	 * Keyed by the transformed group name; for example " Sales Team " becomes "Sales_Team". Every
	 * group needs an entry, since a missing one makes get return null and the size and lookup
	 * calls throw.
	 */
	HashMap<String, HashMap<String, ArrayList<UserDetailData>>> childList;
    String title = "";
    ExpandableCubeBoardAdapter adapterContext;
	Boolean flag = true;

	public ExpandableCubeBoardAdapter(Context context,
			ArrayList<String> parentDataList,
			HashMap<String, HashMap<String, ArrayList<UserDetailData>>> dataList) {
		this.parentList = parentDataList;
		this.childList = dataList;
		this._context = context;
		adapterContext = this;
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Same key transformation as every other lookup into childList; the count is the number of
		// subitem titles in the inner map.
		return childList.get(parentList.get(groupPosition).trim().replace(" ", "_")).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(parentList.get(groupPosition).trim().replace(" ", "_")).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the position within the group, so ids repeat across groups; hasStableIds below
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		try {
			if (v == null) {
				
				LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
				v = inflater.inflate(R.layout.parent_list_item, parent, false);
				holder = new ViewHolder();

				holder.txtParentTitle = (TextView) v.findViewById(R.id.txtParentTitle);
				holder.imvMenuDrop = (ImageView)v.findViewById(R.id.imvMenuDrop);
				
				v.setTag(holder);
			
			}else{

				holder = (ViewHolder) v.getTag();
			}


			holder.imvMenuDrop.setVisibility(View.VISIBLE);
			
			//check the child item list of current group exists
			int size = childList.get(parentList.get(groupPosition).trim().replace(" ", "_"))
					.size();
			//if exists 
			if (size > 0) {
				
				holder.imvMenuDrop.setVisibility(View.VISIBLE); //show menu drop
				
				// The arrow image follows isExpanded on every bind, so a recycled group row
				// switches icon correctly.
				if (!isExpanded) //group is collapsed
				{
					//show dropdown icon
					holder.imvMenuDrop.setImageResource(R.drawable.drop_down);
					 				
				}
				else
				{//group is expanded

					//show dropup icon
					holder.imvMenuDrop.setImageResource(R.drawable.drop_down_up);
					

				}
			}else //if dont have item list
			{

				//hide menudrop
				holder.imvMenuDrop.setVisibility(View.INVISIBLE);
			}
			
			// The holder, the whole parent list and this group's position are bundled into the
			// arrow's tag, so code reading that tag gets all three from the view alone.
			holder.txtParentTitle.setText(parentList.get(groupPosition));
			SetDataAndViewHolder objSetDataAndViewHolder = new SetDataAndViewHolder();
			objSetDataAndViewHolder.setViewHolder(holder);
			objSetDataAndViewHolder.setData(parentList);
			objSetDataAndViewHolder.setPosition(groupPosition);
			holder.imvMenuDrop.setTag(objSetDataAndViewHolder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	//fetch subitem list data
	private void setChildListData(ChildViewHolder holder, int groupPosition, int position)
	{		
		// Walks the inner map until the position-th entry and takes its key. For a HashMap the
		// iteration order is unspecified but stays the same while the map is unchanged, so child
		// positions follow it.
		String Key = "";
		int n = 0;

		for (Map.Entry<String, ArrayList<UserDetailData>> e : childList.get(parentList.get(groupPosition).trim()
				.replace(" ", "_")).entrySet()) {

			if (n == position) {
				Key = e.getKey();
				break;
			}
			n++;

		}
		
		holder.txtChildTitle.setText(Key); //set current subitem title

		ArrayList<UserDetailData> arrListData = childList.get(parentList.get(groupPosition).trim()
				.replace(" ", "_")).get(Key);
    	//if current subitem list contains list items
		if (arrListData.size() > 0)
		{
			//display item list
			holder.txtChildListMessage.setVisibility(View.GONE);
			// A new CubeBoardSubItemAdapter is created on every bind, including for recycled rows.
			holder.lvChildItemList.setVisibility(View.VISIBLE);
			//set item list data
			CubeBoardSubItemAdapter SubItemAdapter = new CubeBoardSubItemAdapter(_context, arrListData);
			holder.lvChildItemList.setAdapter(SubItemAdapter);
			
		}
		else //if current subitem list is empty
		{
			//display message
			holder.txtChildListMessage.setVisibility(View.VISIBLE);
			// With an empty list the nested ListView is hidden and the message shown instead.
			holder.lvChildItemList.setVisibility(View.GONE);
		}
		
		// Called after either branch, with the nested ListView whether it is shown or hidden.
		Util.setListViewHeightBasedOnChildren(holder.lvChildItemList);
	}
		
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		ChildViewHolder holder;

		// Unlike getGroupView, this method has no try/catch, so a failed lookup in
		// setChildListData propagates to the list.
		if (v == null) {

			LayoutInflater inflater = ((Activity) _context)
					.getLayoutInflater();
			v = inflater.inflate(R.layout.cube_board_child_list,
					parent, false);
			holder = new ChildViewHolder();

			holder.txtChildTitle = (TextView) v
					.findViewById(R.id.txtChildTitle);
			holder.txtChildListMessage = (TextView) v
					.findViewById(R.id.txtChildListMessage);
			holder.lvChildItemList = (ListView) v
					.findViewById(R.id.lvChildItemList);


			v.setTag(holder);
		
		} else {

			holder = (ChildViewHolder) v.getTag();
		}

		//get child subitem list of current group item by group item position
		setChildListData(holder, groupPosition, childPosition);

		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports itself selectable.
		return true;
	}
	
	static class ViewHolder {
		private TextView txtParentTitle;
		private ImageView imvMenuDrop;
	}
	
	static class ChildViewHolder {
		private TextView txtChildTitle;
		private TextView txtChildListMessage;
		private ListView lvChildItemList;

	}
}
