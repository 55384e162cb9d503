// Stand-in for Google Play services here (it needs the Play services app and its services):
// a point.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Kept as given; the real LatLng clamps latitude and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
