/*
 * Shows bike stations as markers on a Google map and reports the chosen one to the host activity.
 * onCreateView gets the map from the child SupportMapFragment and inflates one shared info-window
 * view, whose TextViews InfoWindowAdapter fills. onActivityCreated installs that adapter and the
 * click listener, then draws the stations already in MainActivity.spots. Each later load reaches
 * onDataLoadSuccess, which clears the map and adds one marker per station, with an icon showing
 * how full the station is.
 */
package net.belnovex.newbike.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.belnovex.newbike.R;
import net.belnovex.newbike.model.BikeSpot;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MapFragment extends Fragment {
	private static final String TAG = MapFragment.class.getCanonicalName();

	/**
	 * Null when the map could not be obtained in onCreateView; callers in this class check it
	 * before drawing.
	 */
	GoogleMap map = null;
	OnSpotSelectedListener listener = null;
	GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(
			this);
	GoogleMap.InfoWindowAdapter infoWindowAdapter = new InfoWindowAdapter(this);

	TextView spotView;
	TextView bikesLeftView;
	TextView spacesLeftView;
	TextView distanceView;
	
	SupportMapFragment mapFragment;

	View infoWindow;

	/**
	 * Returns the distance label with two decimals: 1534.2 m gives "1.53" in the distance string
	 * plus unit_km, while 850 m gives "850.00" plus unit_m. Exactly 1000 m stays in metres.
	 */
	String formatDistance(float m) {
		final DecimalFormat df = new DecimalFormat("##.00");

		if (m > 1000.0f) {
			return getString(R.string.distance, df.format(m / 1000.0f))
					+ getString(R.string.unit_km);
		} else {
			return getString(R.string.distance, df.format(m))
					+ getString(R.string.unit_m);
		}
	}

	private void addMarker(BikeSpot spot) {
		MarkerOptions options = new MarkerOptions();
		options.title(spot.name);
		options.position(new LatLng(spot.latitude, spot.longitude));

		// Share of docks holding a bike: 3 bikes and 9 spaces give 0.25, which picks marker_2_8.
		// With 0 bikes and 0 spaces the division is 0/0, giving NaN, which is shown as
		// marker_empty.
		double percent = spot.bikesLeft * 1.0 / (spot.bikesLeft + spot.spacesLeft);
		BitmapDescriptor icon = null;
		if(percent == 0 || Double.isNaN(percent)){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_empty);
		} else if(percent <= 1.0/8){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_1_8);
		} else if(percent <= 1.0/4){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_2_8);
		} else if(percent <= 3.0/8){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_3_8);
		} else if(percent <= 1.0/2){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_4_8);
		} else if(percent <= 5.0/8){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_5_8);
		} else if(percent <= 3.0/4){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_6_8);
		} else if(percent <= 7.0/8){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_7_8);
		} else {
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_full);
		}
		options.icon(icon);
		// InfoWindowAdapter splits this "bikes,spaces" snippet back into its two counts.
		options.snippet(spot.bikesLeft + "," + spot.spacesLeft);

		map.addMarker(options);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.fragment_map, container, false);
	    
	    // Initialising Maps here lets BitmapDescriptorFactory be used for marker icons.
	    MapsInitializer.initialize(v.getContext());
	    mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
	    // getMap() may return null, for example when Google Play services is not available, which
	    // leaves map null.
	    map = mapFragment.getMap();
    
	    LayoutInflater infoWindowInflater = getLayoutInflater(savedInstanceState);
	    // Inflated without a parent because the map, not this fragment's layout, displays it;
	    // InfoWindowAdapter returns this same view for every marker.
	    infoWindow = infoWindowInflater.inflate(R.layout.map_info_window, null);
	    
	    if(map != null){
	    	map.setMyLocationEnabled(true);
	    	map.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
	    }
	    
	    spotView = (TextView)infoWindow.findViewById(R.id.tvSpot);
	    bikesLeftView = (TextView)infoWindow.findViewById(R.id.tvBikeLeft);
	    spacesLeftView = (TextView)infoWindow.findViewById(R.id.tvSpaceLeft);
	    distanceView = (TextView)infoWindow.findViewById(R.id.tvDistance);
	    
	    return v;
	}

	public void clearMarkers() {
		if(map != null){
			// Removes all markers, so onDataLoadSuccess can redraw from an empty map.
			map.clear();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		listener = (OnSpotSelectedListener) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view inflates fragment_map's map <fragment> again, which the support library
		// refuses as a duplicate id while the old one stays in the child fragment manager.
		getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
	}

	/**
	 * Each call redraws the whole map from the given list: all markers are removed, then one
	 * marker is added per spot in list order.
	 */
	public void onDataLoadSuccess(ArrayList<BikeSpot> spots) {
		Log.i(TAG, "onDataLoadSuccess");

		if (map == null) {
			Log.e(TAG, "map is null");
		} else {
			// update map
			clearMarkers();

			for (int i = 0, size = spots.size(); i < size; i++) {
				addMarker(spots.get(i));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter and listener are installed only when onCreateView managed to obtain a map.
		if (map != null) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.getUiSettings().a(false);
			
			map.setInfoWindowAdapter(infoWindowAdapter);
			map.setOnInfoWindowClickListener(infoWindowClickListener);
			// A new view brings a new map, which shows the stations already loaded.
			onDataLoadSuccess(MainActivity.spots);
		}
	}
}
