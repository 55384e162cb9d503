// Stand-in for Google Play services here (it needs the Play services app and its services):
// the map's controls, which the stand-in does not draw.
package com.google.android.gms.maps;

public final class UiSettings {

	public void a(boolean enabled) {
	}
}
