/*
 * Fills the map's info window for a tapped station marker, using the one shared view and the
 * TextViews that MapFragment inflates in onCreateView. It reads the marker's title and its
 * "bikesLeft,spacesLeft" snippet, written by MapFragment.addMarker, and colours a zero count red.
 * When the user's current location is known, it also shows the distance to the station.
 */
package net.belnovex.newbike.ui;

import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import net.belnovex.newbike.R;

class InfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
	final MapFragment mapFragment;

	InfoWindowAdapter(MapFragment f) {
		mapFragment = f;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null makes the map draw its default window frame and call getInfoContents for
		// the inner content.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// 標題
		mapFragment.spotView.setText(marker.getTitle());

		// Snippet
		String[] bikes = marker.getSnippet().split(",");
		// A snippet without exactly two parts leaves the count and distance views as they were for
		// the previous marker, since one view is reused.
		if (bikes.length == 2) {
			mapFragment.bikesLeftView.setText(bikes[0]);
			mapFragment.spacesLeftView.setText(bikes[1]);

			// Only a single-digit count matches the pattern, so a snippet of "0,12" turns bikes
			// left red and keeps spaces left in the normal colour.
			if (bikes[0].matches("\\d") && Integer.valueOf(bikes[0]) == 0) {
				mapFragment.bikesLeftView.setTextColor(Color.RED);
			} else {
				mapFragment.bikesLeftView.setTextColor(mapFragment.bikesLeftView
						.getResources().getColor(R.color.map_info_2));
			}

			if (bikes[1].matches("\\d") && Integer.valueOf(bikes[1]) == 0) {
				mapFragment.spacesLeftView.setTextColor(Color.RED);
			} else {
				mapFragment.spacesLeftView.setTextColor(mapFragment.spacesLeftView
						.getResources().getColor(R.color.map_info_2));
			}

			float[] results = new float[1];
			Location location = mapFragment.map.getMyLocation();
			
			if(location != null){
				LatLng pos = marker.getPosition();
				// distanceBetween writes the distance in metres into results[0], which
				// formatDistance turns into a metre or kilometre label.
				Location.distanceBetween(location.getLatitude(),
						location.getLongitude(), pos.latitude, pos.longitude, results);
				
				mapFragment.distanceView.setText(mapFragment.formatDistance(results[0]));
				mapFragment.distanceView.setVisibility(View.VISIBLE);
			} else {
				// Without a location fix, the distance row is hidden instead of showing a stale
				// value.
				mapFragment.distanceView.setVisibility(View.GONE);
			}
		}

		return mapFragment.infoWindow;
	}
}
