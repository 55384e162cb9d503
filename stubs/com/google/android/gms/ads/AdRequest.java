// Stand-in for Google Play services here (it needs the Play services app and its services):
// a request for an ad, and its builder.
package com.google.android.gms.ads;

public class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
