// Stand-in for Google Play services here (it needs the Play services app and its services):
// the map. It draws nothing: it keeps what it is given, and its my-location layer listens to
// the device's LocationManager.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public final List<Marker> markers = new ArrayList<Marker>();
	public CameraPosition cameraPosition;
	public int mapType;
	/**
	 * Only kept here. The real map calls getInfoWindow, then getInfoContents if that returns null,
	 * when a marker is tapped; this map never calls the adapter.
	 */
	public InfoWindowAdapter infoWindowAdapter;
	public OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMyLocationChangeListener onMyLocationChangeListener;
	private Location myLocation;
	private final Context context;
	private final UiSettings uiSettings = new UiSettings();
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			if (onMyLocationChangeListener != null)
				onMyLocationChangeListener.onMyLocationChange(location);
		}
	};

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	GoogleMap(Context context) {
		this.context = context;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/**
	 * Turns the my-location layer on or off: it listens to the GPS fixes while on.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (enabled)
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
		else
			manager.removeUpdates(locationListener);
	}

	/**
	 * The latest fix, null before the first.
	 */
	public Location getMyLocation() {
		// This returns the last fix even with the layer turned off, whereas the real map throws
		// IllegalStateException then.
		return myLocation;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
	}
}
