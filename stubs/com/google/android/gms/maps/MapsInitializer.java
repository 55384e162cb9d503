// Stand-in for Google Play services here (it needs the Play services app and its services):
// the maps set-up, which the stand-in's map does not need.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	public static void initialize(Context context) {
	}
}
