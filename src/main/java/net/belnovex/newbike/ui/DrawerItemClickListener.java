/*
 * Forwards a tap on a navigation drawer row to NavigationDrawerFragment.selectItem, passing only
 * the row's position.
 */
package net.belnovex.newbike.ui;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final NavigationDrawerFragment fragment;
	
	DrawerItemClickListener(NavigationDrawerFragment f){
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		fragment.selectItem(position);
	}
	
}
