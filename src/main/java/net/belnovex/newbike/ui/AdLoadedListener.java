/*
 * Shows the activity's banner ad view once an ad has loaded, by setting MainActivity.adView
 * visible.
 */
package net.belnovex.newbike.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {
	final MainActivity activity;
	
	AdLoadedListener(MainActivity at) {
		activity = at;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		activity.adView.setVisibility(View.VISIBLE);
	}
}
