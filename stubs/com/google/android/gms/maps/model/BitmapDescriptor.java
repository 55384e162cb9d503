// Stand-in for Google Play services here (it needs the Play services app and its services):
// a marker's image, kept as the drawable's resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
