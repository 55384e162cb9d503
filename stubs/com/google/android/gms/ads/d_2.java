// Stand-in for Google Play services here (it needs the Play services app and its services):
// the builder of an ad request.
package com.google.android.gms.ads;

public class d_2 {

	public b_2 a() {
		return new b_2();
	}
}
