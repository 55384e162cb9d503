// Stand-in for Google Play services here (it needs the Play services app and its services):
// a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
	public final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
