/*
 * Holds a NavigationDrawerFragment and, when run, makes its drawerToggle indicator match the
 * drawer's current open or closed state.
 */
package net.belnovex.newbike.ui;

/**
 * Wraps one call on the drawer toggle so it can be posted and run later.
 */
class SyncStateTask implements Runnable {
	final NavigationDrawerFragment fragment;
	
	SyncStateTask(NavigationDrawerFragment f){
		fragment = f;
	}

	@Override
	public void run() {
		fragment.drawerToggle.syncState();
	}
	
}
