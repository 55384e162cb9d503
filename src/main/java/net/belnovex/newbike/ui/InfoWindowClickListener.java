/*
 * Reports a tap on a marker's info window as a station selection. It passes the marker position as
 * "latitude,longitude", along with the marker's title, to MapFragment's listener, the host
 * activity set in onAttach.
 */
package net.belnovex.newbike.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
	final MapFragment mapFragment;

	InfoWindowClickListener(MapFragment f) {
		mapFragment = f;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		LatLng latlng = marker.getPosition();
		mapFragment.listener.onSpotSelected(latlng.latitude + "," + latlng.longitude,
				marker.getTitle());
	}
}
