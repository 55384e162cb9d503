/*
 * Shows a drawer list of the three modes and reports the chosen position to the activity through
 * OnNavigationItemListener. onAttach stores that callback, onCreate restores the saved position
 * and selects it at once, onCreateView builds the list, and the activity's setUp call wires in the
 * DrawerLayout and toggle. The drawer opens by itself on a fresh start unless the
 * "navigation_drawer_learned" default preference is true.
 */
package net.belnovex.newbike.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.belnovex.newbike.R;

public class NavigationDrawerFragment extends Fragment {
	private ListView drawerListView;
	android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
	private View fragmentContainerView;
	private OnNavigationItemListener callbacks;
	
	/**
	 * Index into the three drawer entries; 0, the map, until a saved value or a tap changes it.
	 */
	private int currentPosition = 0;
	/**
	 * Read from default preferences in onCreate; while false, setUp opens the drawer on a fresh
	 * start.
	 */
	boolean userLearnedDrawer;
	/**
	 * True when onCreate got a saved state, so setUp does not reopen the drawer after recreation.
	 */
	private boolean fromSavedInstanceState;

	/**
	 * Shows the app name while the drawer is open, in place of the mode title
	 * MainActivity.updateActionBar sets.
	 */
	private void setActionBarTitle() {
		android.support.v7.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	private android.support.v7.app.ActionBar getActionBar(){
		return ((android.support.v7.app.ActionBarActivity) getActivity()).getSupportActionBar();
	}
	/**
	 * Stores the position first so onSaveInstanceState(Bundle) saves it and the list checks it when its view is
	 * built. The null checks let this run before the view or setUp() exist.
	 */
	void selectItem(int position) {
		currentPosition = position;
		if (drawerListView != null)
			drawerListView.setItemChecked(position, true);
		if (drawerLayout != null)
			drawerLayout.closeDrawer(fragmentContainerView);
		if (callbacks != null)
			callbacks.onNavigationItemSelected(position);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
		// Entry order fixes the positions MainActivity.onNavigationItemSelected switches on: 0
		// map, 1 list, 2 favorites. The action bar's themed context styles the rows to match it.
		drawerListView.setAdapter(new ArrayAdapter<String>(getActionBar().getThemedContext(),
				android.R.layout.simple_list_item_activated_1, android.R.id.text1, new String[] {
						getString(R.string.title_map_mode), getString(R.string.title_list_mode),
						getString(R.string.title_my_favorite) }));
		drawerListView.setItemChecked(currentPosition, true);
		return drawerListView;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// fragmentId must name the drawer's own view in the activity layout, since openDrawer,
		// closeDrawer and isDrawerOpen all act on it.
		fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		android.support.v7.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		drawerToggle = new DrawerToggle(this,getActivity(),this.drawerLayout,R.drawable.ic_drawer,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer, per the navigation drawer design guidelines.
		if (!userLearnedDrawer && !fromSavedInstanceState) {
			this.drawerLayout.openDrawer(fragmentContainerView);
		}

		// The task is posted to run later on the UI thread, not during setUp.
		this.drawerLayout.post(new SyncStateTask(this));
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time with ClassCastException when the activity does not implement
			// OnNavigationItemListener.
			callbacks = (OnNavigationItemListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		userLearnedDrawer = pref.getBoolean("navigation_drawer_learned", false);
		if (savedInstanceState != null) {
			// Key must match the one written in onSaveInstanceState(Bundle). The restored position is reported to
			// the activity again by selectItem.
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			fromSavedInstanceState = true;
		}
		selectItem(currentPosition);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// While the drawer is open this menu and the app-name title are used;
		// MainActivity.onCreateOptionsMenu inflates the same menu only while it is closed.
		if (drawerLayout != null && isDrawerOpen()) {
			inflater.inflate(R.menu.main, menu);
			setActionBarTitle();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle takes the home button to open or close the drawer; it exists only once setUp
		// has run.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the callback lets selectItem run after detach without reaching the old
		// activity.
		callbacks=null;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu here is never called.
		setHasOptionsMenu(true);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_navigation_drawer_position",currentPosition);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes, such as rotation, on so the toggle can update its state.
		drawerToggle.onConfigurationChanged(newConfig);
	}
}
