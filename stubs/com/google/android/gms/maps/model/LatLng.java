// Stand-in for Google Play services here (it needs the Play services app and its services):
// a point: a latitude, b longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double a;
	public final double b;

	public LatLng(double latitude, double longitude) {
		a = latitude;
		b = longitude;
	}
}
