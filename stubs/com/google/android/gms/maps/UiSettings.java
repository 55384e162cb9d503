// Stand-in for Google Play services here (it needs the Play services app and its services):
// the map's controls, which the stand-in does not draw. a(boolean) keeps the app's name: its use
// does not tell which control it turns off.
package com.google.android.gms.maps;

public final class UiSettings {

	public void a(boolean enabled) {
	}
}
