// Stand-in for Google Play services here (it needs the Play services app and its services):
// what an ad view tells of its ad.
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded; the real listener also has failure and open callbacks.
 */
public abstract class AdListener {

	/**
	 * The ad has loaded.
	 */
	public void onAdLoaded() {
	}
}
