/*
 * Handles drawer open and close for NavigationDrawerFragment. The first time the drawer opens, it
 * sets the fragment's userLearnedDrawer flag and saves it under "navigation_drawer_learned" in the
 * default shared preferences. On every open or close, it asks the activity to rebuild its options
 * menu.
 */
package net.belnovex.newbike.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
	final NavigationDrawerFragment fragment;

	DrawerToggle(NavigationDrawerFragment f, Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		fragment = f;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		// Drawer events can arrive while the fragment is not attached, when getActivity() would
		// return null, so they are ignored.
		if (!fragment.isAdded()) {
			return;
		}

		if (!fragment.userLearnedDrawer) {
			// remember that the user has opened the drawer
			fragment.userLearnedDrawer = true;
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(fragment.getActivity());
			// apply() writes asynchronously, so the UI thread does not wait on disk.
			sp.edit()
					.putBoolean("navigation_drawer_learned",
							true).apply();
		}

		// Invalidating makes the activity build its options menu again for the drawer's new state.
		fragment.getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		if (!fragment.isAdded()) {
			return;
		}

		fragment.getActivity().supportInvalidateOptionsMenu();
	}
}
