/*
 * Lists the spots of MainActivity.spots whose names appear in the "cache_spot" string set of the
 * "geoFavoritePref" preferences. The list and its adapter are static, so every instance shares
 * them; the filter reruns when the view is created, on onDataLoaded and whenever the fragment
 * stops being visible to the user. A tap reports the spot's coordinates and name to the attached
 * activity.
 */
package net.belnovex.newbike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import net.belnovex.newbike.R;
import net.belnovex.newbike.model.BikeSpot;

public class FavoriteFragment extends ListFragment {
	
	private static final ArrayList favoriteSpots = new ArrayList();
	private static BikeSpotAdapter adapter= null;
	private static final String TAG = FavoriteFragment.class.getCanonicalName();
	private OnSpotSelectedListener spotListener=null;
	
	/**
	 * Clears first so the list never keeps old entries; with no stored set it stays empty.
	 * Matching is by name, so every spot sharing a favorite's name is included.
	 */
	private void filterFavorites(final ArrayList allSpots){
		favoriteSpots.clear();
		SharedPreferences preferences = getActivity().getSharedPreferences("geoFavoritePref",Context.MODE_PRIVATE);
		Set<String> geos= preferences.getStringSet("cache_spot", null);
		if(geos==null){
			favoriteSpots.clear();
		}
		else{
			Iterator it= allSpots.iterator();
			while(it.hasNext()){
				final BikeSpot spot=(BikeSpot) it.next();
				if(geos.contains(spot.name)){
					favoriteSpots.add(spot);
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement OnSpotSelectedListener; otherwise this cast throws
		// ClassCastException.
		spotListener= (OnSpotSelectedListener) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	@Override
	public void onViewCreated(View parent, Bundle savedInstanceState) {
		super.onViewCreated(parent, savedInstanceState);
		filterFavorites(MainActivity.spots);
		// A new adapter is built on each view creation and kept in the static field that
		// onDataLoaded and setUserVisibleHint notify.
		adapter = new BikeSpotAdapter(getActivity(), favoriteSpots);
	    getListView().setFastScrollEnabled(true);
	    setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(final ListView lv, final View itemView, final int position, final long id) {
		super.onListItemClick(lv, itemView, position, id);
		BikeSpot spot = (BikeSpot) favoriteSpots.get(position);
		// Latitude and longitude are joined with a comma, e.g. 25.0 and 121.5 give "25.0,121.5",
		// the form MainActivity.onSpotSelected passes on as the dialog's "geo" argument.
		final String geo= spot.latitude+","+spot.longitude;
		spotListener.onSpotSelected(geo,spot.name);
	}
	/**
	 * Filters MainActivity.spots, not the spots argument. Skipped while getActivity() returns null.
	 */
	public void onDataLoaded(final ArrayList spots){
		Log.i(TAG, "onDataLoadSuccess");
		if(getActivity()!=null){
			filterFavorites(MainActivity.spots);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(!isVisibleToUser){
			filterFavorites(MainActivity.spots);
			adapter.notifyDataSetChanged();
		}
	}
}
