/*
 * Hosts the app's main screen: a custom action bar, a right-hand drawer holding a main menu and a
 * settings sub-menu, and one content frame whose fragment is swapped on each selection. onCreate
 * sets up the header, then builds both menus, then on first creation shows the home fragment.
 * displayView and the sub-menu listener both replace the fragment in R.id.frame_container and keep
 * the shared fragment field pointing at it. The reports entry is added only when
 * TormerenPreferences allows it, so list rows and navMenuTitles indexes differ by one past row 2,
 * and both the click listener and displayView translate between them. The settings entry toggles
 * the sub-menu instead of opening a fragment, and the last sub-item logs out.
 */
package app.tormeren.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.adapter.NavigationListAdapter;
import app.tormeren.adapter.NavigationSubListAdapter;
import app.tormeren.database.DatabaseMgr;
import app.tormeren.fragments.CubeTranslatorFragment;
import app.tormeren.fragments.HomeFragment;
import app.tormeren.fragments.MyProfileFragment;
import app.tormeren.fragments.ReportFragment;
import app.tormeren.fragments.TeamsFragment;
import app.tormeren.fragments.settings.ChangePasswordFragment;
import app.tormeren.fragments.settings.EditSocialLinksFragment;
import app.tormeren.fragments.settings.NotificationSettingFragment;
import app.tormeren.models.Navigationitem;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.Util;

import java.util.ArrayList;

public class HomeActivity extends Activity {

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles, navSubMenuTitles;
	private TypedArray navMenuIcons, navSubMenuIcons;

	private DrawerLayout drawerLayout;
	private RelativeLayout llDrawerContent;
	private ListView lvDrawerList;

	private ArrayList<Navigationitem> navigationItems, navigationSubItems;
	private NavigationListAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	private TextView txtHeader;
	private ListView lvSettingSubList;
	private ImageView imvHeaderRight;
	private NavigationSubListAdapter subAdapter;

	/**
	 * Fragment last put in the content frame, shared by displayView, the sub-menu listener and
	 * onActivityResult; a selection with no matching case leaves its previous value in place.
	 */
	Fragment fragment = null;
	/**
	 * True while the settings sub-menu is hidden; each click on the settings entry flips it
	 * together with the sub-list's visibility.
	 */
	boolean isVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView for it to apply to the
		// inflated views.
		setTheme(R.style.MyTheme);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		try {
			// Both start as the activity label; setTitle later moves mTitle to the selected
			// screen, while mDrawerTitle stays fixed and is shown whenever the drawer is opened.
			mTitle = mDrawerTitle = getTitle();

			// Must run before displayView, which uses txtHeader and imvHeaderRight.
			setHeaderView();

			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

			llDrawerContent = (RelativeLayout) findViewById(R.id.llDrawerContent);

			lvDrawerList = (ListView) findViewById(R.id.lvDrawerList);
			lvSettingSubList = (ListView) findViewById(R.id.lvSettingSubList);

			setDrawerData();

			// After recreation the FragmentManager restores the previous fragment, so the home
			// fragment is added only on first creation.
			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setHeaderView() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		// Only the custom view is shown and it fills the whole bar; the standard home icon and
		// title are hidden.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.action_bar_home, null);

		txtHeader = (TextView) mCustomView.findViewById(R.id.txtHeaderLeft);
		txtHeader.setText(mDrawerTitle);
		imvHeaderRight = (ImageView) mCustomView
				.findViewById(R.id.imvHeaderRight);
		ImageButton imbHeaderLeftSetting = (ImageButton) mCustomView.findViewById(R.id.imbHeaderLeft);
		imbHeaderLeftSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.hideKeyBoardMethod(HomeActivity.this, view);
				// The header button toggles the right-side drawer and swaps the header text
				// between the drawer title and the current screen title.
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawers();
					txtHeader.setText(mTitle);
				} else {
					drawerLayout.openDrawer(Gravity.RIGHT);
					txtHeader.setText(mDrawerTitle);
				}
			}
		});

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

		mActionBar.setCustomView(mCustomView, params);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	private void setDrawerData() {
		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.navMenuTitles);
		navSubMenuTitles = getResources().getStringArray(
				R.array.navSubMenuTitles);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.navMenuIcons);
		navSubMenuIcons = getResources().obtainTypedArray(
				R.array.navSubMenuIcons);

		navigationItems = new ArrayList<Navigationitem>();
		// Main menu order is three fixed entries, the optional reports entry, then translator and
		// settings; without reports permission the list has five rows instead of six.
		navigationItems
				.add(new Navigationitem(navMenuTitles[0], navMenuIcons
						.getResourceId(0, -1), false, 0));
		navigationItems
				.add(new Navigationitem(navMenuTitles[1], navMenuIcons
						.getResourceId(1, -1), false, 0));
		navigationItems
				.add(new Navigationitem(navMenuTitles[2], navMenuIcons
						.getResourceId(2, -1), false, 0));
		if (TormerenPreferences.getCanViewReports()) {
			navigationItems.add(new Navigationitem(navMenuTitles[3],
					navMenuIcons.getResourceId(3, -1), false, 0));
		}
		navigationItems
				.add(new Navigationitem(navMenuTitles[4], navMenuIcons
						.getResourceId(4, -1), false, 0));
		// Only the settings entry is built with true and 5; that flag is what the settings click
		// later flips through setSubMenuVisible.
		navigationItems
				.add(new Navigationitem(navMenuTitles[5], navMenuIcons
						.getResourceId(5, -1), true, 5));

		navigationSubItems = new ArrayList<Navigationitem>();
		navigationSubItems
				.add(new Navigationitem(navSubMenuTitles[0], navSubMenuIcons
						.getResourceId(0, -1)));
		navigationSubItems
				.add(new Navigationitem(navSubMenuTitles[1], navSubMenuIcons
						.getResourceId(1, -1)));
		navigationSubItems
				.add(new Navigationitem(navSubMenuTitles[2], navSubMenuIcons
						.getResourceId(2, -1)));
		navigationSubItems
				.add(new Navigationitem(navSubMenuTitles[3], navSubMenuIcons
						.getResourceId(3, -1)));

		// Recycled only after every icon id has been read; the TypedArrays must not be used after
		// this.
		navMenuIcons.recycle();

		navSubMenuIcons.recycle();

		lvDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		lvSettingSubList
				.setOnItemClickListener(new SlideSubMenuClickListener());

		adapter = new NavigationListAdapter(getApplicationContext(),
				navigationItems);
		subAdapter = new NavigationSubListAdapter(getApplicationContext(),
				navigationSubItems);
		lvDrawerList.setAdapter(adapter);
		lvSettingSubList.setAdapter(subAdapter);

	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Converts a list row into a navMenuTitles/displayView index: without reports, row 3
			// is the translator (index 4) and row 4 is settings (index 5). Example: row 4 becomes
			// 5, so the click toggles the sub-menu.
			int selectedPos = position;
			if (!TormerenPreferences.getCanViewReports()) {
				if (selectedPos == 3) {
					selectedPos = 4;
				} else if (selectedPos == 4) {
					selectedPos = 5;
				}
			}
			
			switch (selectedPos) {
			case 5:
				if (isVisible) {
					isVisible = false;
					// navigationItems is indexed by list row, not by the translated index, so
					// position is used here.
					navigationItems.get(position).setSubMenuVisible(false);
					lvSettingSubList.setVisibility(View.VISIBLE);
				} else {
					navigationItems.get(position).setSubMenuVisible(true);
					isVisible = true;
					lvSettingSubList.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				// Picking a main entry unchecks whichever settings sub-item was checked.
				lvSettingSubList.setItemChecked(
						lvSettingSubList.getCheckedItemPosition(), false);
				displayView(selectedPos);
				break;
			}

		}
	}

	/**
	 * Settings sub menu item click listener
	 * */
	private class SlideSubMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The right header image is shown only with the home fragment, so each settings screen
			// hides it.
			imvHeaderRight.setVisibility(View.GONE);

			switch (position) {
			case 0:
				fragment = new EditSocialLinksFragment();
				break;
			case 1:
				fragment = new NotificationSettingFragment();
				break;
			case 2:
				fragment = new ChangePasswordFragment();
				break;
			case 3: {
				// Logout clears the stored user data and preferences, opens LoginActivity and
				// finishes this activity; the return skips the fragment transaction below.
				DatabaseMgr.getInstance(HomeActivity.this).clearUserData();
				TormerenPreferences.clearPreferences(HomeActivity.this);

				Intent i = new Intent(HomeActivity.this, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				return;
			}

			default:
				break;
			}

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

				lvSettingSubList.setItemChecked(position, true);
				lvSettingSubList.setSelection(position);
				// Sub-menu titles are looked up by sub-row, so the sub-list order must match
				// navSubMenuTitles.
				setTitle(navSubMenuTitles[position]);
				txtHeader.setText(navSubMenuTitles[position]);

				if (position != 5) {
					drawerLayout.closeDrawer(llDrawerContent);
				}

			} else {
				// error in creating fragment
				Log.e("MainActivity", "Error in creating fragment");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is handed on to whichever fragment sits in the frame, since only the activity
		// receives it directly.
		Fragment f = getFragmentManager().findFragmentById(R.id.frame_container);
		fragment = f;
		// Request code 2 arriving while the profile is shown switches the frame back to home and
		// checks the first row; the result is then passed to that new HomeFragment instead of the
		// profile.
		if (requestCode == 2 && f instanceof MyProfileFragment) {
			fragment = new HomeFragment();
			imvHeaderRight.setVisibility(View.VISIBLE);
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();

			lvDrawerList.setItemChecked(0, true);
			lvDrawerList.setSelection(0);
			setTitle(navMenuTitles[0]);
			txtHeader.setText(navMenuTitles[0]);
		}

		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		// Hidden by default; only case 0 turns it back on.
		imvHeaderRight.setVisibility(View.GONE);

		switch (position) {
		case 0:
			fragment = new HomeFragment();
			imvHeaderRight.setVisibility(View.VISIBLE);
			break;
		case 1:
			fragment = new MyProfileFragment();
			break;
		case 2:
			fragment = new TeamsFragment();
			break;
		case 3:
			fragment = new ReportFragment();
			break;
		case 4:
			fragment = new CubeTranslatorFragment();
			break;

		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();

			// Maps the title index back to a list row: without reports, index 4 (translator) sits
			// at row 3. Example: displayView(4) checks row 3 but still takes the title from
			// navMenuTitles[4].
			int selectedPosition = position;

			if (!TormerenPreferences.getCanViewReports()) {
				if (selectedPosition == 4) {
					selectedPosition = 3;
				} else if (position == 5) {
					selectedPosition = 4;
				}
			}
			lvDrawerList.setItemChecked(selectedPosition, true);
			lvDrawerList.setSelection(selectedPosition);
			setTitle(navMenuTitles[position]);
			txtHeader.setText(navMenuTitles[position]);

			if (position != 5) {
				drawerLayout.closeDrawer(llDrawerContent);
			}

		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Storing mTitle here lets closing the drawer restore the header to the last selected
		// screen's title.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and restores the screen title; only with the drawer
		// closed does it finish the activity.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawers();
			txtHeader.setText(mTitle);
		} else {
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard as touches pass through, then dispatches the event normally.
		Util.hideKeyboadOnTouch(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
