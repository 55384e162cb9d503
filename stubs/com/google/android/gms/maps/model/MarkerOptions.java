// Stand-in for Google Play services here (it needs the Play services app and its services):
// what a marker is made of.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	String title;
	String snippet;
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
