// Stand-in for Google Play services here (it needs the Play services app and its services):
// a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {
	public final BitmapDescriptor icon;
	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
