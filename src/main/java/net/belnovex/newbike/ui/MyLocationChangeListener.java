/*
 * Centres MapFragment's map on the user's location at zoom level 15. MapFragment registers this
 * listener in onCreateView only when the map exists, so mapFragment.map is non-null when a fix
 * arrives.
 */
package net.belnovex.newbike.ui;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class MyLocationChangeListener implements GoogleMap.OnMyLocationChangeListener {
	final MapFragment mapFragment;
	
	MyLocationChangeListener(MapFragment f) {
		mapFragment = f;
	}

	@Override
	public void onMyLocationChange(Location location) {
		// move the camera to the first location fix, then stop listening
		CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(new LatLng(location.getLatitude(), location.getLongitude()))
				.zoom(15).build());

		mapFragment.map.moveCamera(center);
		// Clearing the listener stops later fixes from pulling the camera back after the user pans
		// away.
		mapFragment.map.setOnMyLocationChangeListener(null);
	}
}
