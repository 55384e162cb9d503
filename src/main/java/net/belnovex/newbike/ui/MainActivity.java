/*
 * Hosts the navigation drawer and keeps one of three content fragments, map, list or favorites, in
 * R.id.container under the tags "map", "list" and "favorite". It owns the static spots list that
 * FavoriteFragment filters; refreshSpots clears it and starts a background fetch whose messages go
 * to a ResultHandler built with this activity. A spot picked in a fragment arrives in
 * onSpotSelected and opens SpotOptionsDialog.
 */
package net.belnovex.newbike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import net.belnovex.newbike.R;
import net.belnovex.newbike.remote.JobExecutor;

public class MainActivity extends android.support.v7.app.ActionBarActivity implements
	OnSpotSelectedListener,OnNavigationItemListener {

	MapFragment mapFragment;
	BikeListFragment listFragment;
	/**
	 * Static so refreshFavorites can reach it from SpotOptionsClickListener without an activity
	 * reference; onDestroy clears it.
	 */
	static FavoriteFragment favoriteFragment;
	
	private CharSequence title;
	static final String TAG = MainActivity.class.getCanonicalName();
	Handler handler = new ResultHandler(this);
	/**
	 * Shared with FavoriteFragment, which reads it directly; refreshSpots empties it before each
	 * fetch.
	 */
	public static ArrayList spots= new ArrayList();
	
	private Menu optionsMenu = null;
	private NavigationDrawerFragment navigationDrawer;
	AdView adView;
	
	/**
	 * Detaching keeps the fragment in the manager under its tag so showFragment can attach it
	 * again later; a tag with no fragment does nothing.
	 */
	private void detachFragment(String tag,FragmentManager fm){
		final Fragment currentFragment=fm.findFragmentByTag(tag);
		if(currentFragment!=null)
			fm.beginTransaction().detach(currentFragment).commit();
	}
	/**
	 * A non-null fm.findFragmentByTag(tag) with a non-null newFragment keeps the existing one. Otherwise a new
	 * fragment for "map", "list" or "favorite" replaces its field and goes into R.id.container
	 * under tag.
	 */
	private void showFragment(String tag,FragmentManager fm,Fragment newFragment){
		// Because the second test also needs newFragment, a null field always reaches the else
		// branch: e.g. tag "map" with mapFragment null removes any fragment found under "map" and
		// adds a fresh MapFragment in its place.
		if(fm.findFragmentByTag(tag)!=null && newFragment==null)
			fm.beginTransaction().remove(fm.findFragmentByTag(tag)).commit();
		if(fm.findFragmentByTag(tag)!=null && newFragment!=null)
			fm.beginTransaction().attach(fm.findFragmentByTag(tag)).commit();
		else{
			if(tag.equals("map")){
				mapFragment= new MapFragment();
				newFragment=mapFragment;
			}
			else if(tag.equals("list")){
				listFragment= new BikeListFragment();
				newFragment=listFragment;
			}
			else if(tag.equals("favorite")){
				favoriteFragment=new FavoriteFragment();
				newFragment=favoriteFragment;
			}
			fm.beginTransaction().add(R.id.container,newFragment,tag).commit();
		}
	}
	/**
	 * Called from SpotOptionsClickListener after a favorite is removed; does nothing when no
	 * favorites fragment exists or after onDestroy.
	 */
	public static void refreshFavorites(){
		if ( favoriteFragment!= null)
			favoriteFragment.onDataLoaded(spots);
	}
	/**
	 * Returns false for any non-zero status. If isUserRecoverableError(status) is true, shows a dialog with request
	 * code 1001; otherwise finishes the activity.
	 */
	private boolean checkPlayServices(){
		boolean  success=true;
		int status_playServices=com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(status_playServices!=0){
			if(com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(status_playServices)){
				Log.e(TAG,"google play service not support "+status_playServices);
				android.app.Dialog dialog=com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(status_playServices,this, 1001);
				dialog.show();
			}
			else{
				finish();
				Log.e(TAG, "google play service not support");				
			}
			success=false;
		}
		return success;
	}
	private void refreshSpots(){
		// The shared list is cleared before the job starts, so a FavoriteFragment filter run
		// before results arrive shows no favorites.
		showRefreshProgress(true);
		spots.clear();
		JobExecutor.getInstance().start(handler);
	}
	
	/**
	 * Positions 0, 1 and 2 match the drawer entries map, list and favorites; each shows its
	 * fragment, detaches the other two and retitles the action bar. Any other position, or missing
	 * Play services, changes nothing. NavigationDrawerFragment.selectItem calls this, including
	 * from its onCreate.
	 */
	@Override
	public void onNavigationItemSelected(int position) {
		if(checkPlayServices()){
			FragmentManager fm=this.getSupportFragmentManager();
			switch(position){
				case 0:
					showFragment("map",fm,mapFragment);
					detachFragment("list",fm);
					detachFragment("favorite",fm);
					title=getString(R.string.title_map_mode);
					updateActionBar();
				break;
				case 1:
					showFragment("list",fm,listFragment);
					detachFragment("map",fm);
					detachFragment("favorite",fm);
					title=getString(R.string.title_list_mode);
					updateActionBar();
				break;
				case 2:
					showFragment("favorite",fm,favoriteFragment);
					detachFragment("map",fm);
					detachFragment("list",fm);
					title=getString(R.string.title_my_favorite);
					updateActionBar();
				break;
			}
		}
	}

	@Override
	public void onSpotSelected(String geo,String title) {
		// The "geo" and "title" keys are the ones SpotOptionsDialog reads. Any dialog already
		// shown under "dialog_about" is removed in the same transaction, which goes on the back
		// stack before show commits it.
		Bundle argument= new Bundle();
		argument.putString("geo",geo);
		argument.putString("title",title);
		SpotOptionsDialog dialog= new SpotOptionsDialog();
		dialog.setArguments(argument);
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		Fragment prev=fm.findFragmentByTag("dialog_about");
		if(prev != null)
        	ft.remove(prev);
		ft.addToBackStack(null);
		dialog.show(ft,"dialog_about");
	}

	/**
	 * optionsMenu is set only by onCreateOptionsMenu while the drawer is closed, so until then
	 * this changes nothing; true swaps the refresh item for an indeterminate progress layout,
	 * false restores it.
	 */
	public void showRefreshProgress(boolean refreshing) {
		if (optionsMenu != null) {
			final MenuItem refreshItem = optionsMenu.findItem(R.id.action_refresh);
			if (refreshItem != null) {
				if (refreshing) {
					android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
				} else {
					android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
				}
			} else {
				Log.e(TAG, "refreshItem is null");
			}
		}
	}
	/**
	 * onCreateOptionsMenu calls this whenever it builds the menu with the drawer closed, restoring
	 * the mode title that the drawer's own menu code replaces with the app name.
	 */
	public void updateActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 1001 is the request code checkPlayServices gives the error dialog; cancelling it only
		// shows a toast.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1001 && resultCode==RESULT_CANCELED)
            Toast.makeText(this, R.string.err_no_play_service, Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// The drawer fragment and the ad view are looked up in this layout, so setContentView must
		// come first.
		setContentView(R.layout.activity_main);
		navigationDrawer=(NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout));
		refreshSpots();
		adView=(AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdLoadedListener(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result=false;
		if (!navigationDrawer.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			optionsMenu = menu;
			updateActionBar();
			result=true;
		}
		else
			result=super.onCreateOptionsMenu(menu);
		return result;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adView !=null)
			adView.destroy();
		// Clearing the static reference stops refreshFavorites from reaching a fragment of this
		// destroyed activity.
		favoriteFragment=null;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		if (item.getItemId() == R.id.action_refresh) {
			refreshSpots();
			result=true;
		}
		else
			result=super.onOptionsItemSelected(item);
		return result;
	}
}
