// Stand-in for Google Play services here (it needs the Play services app and its services):
// the ad banner, a plain view that reports every request as loaded; no ad service is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads: tells the listener set by then, on the main thread, that the ad has loaded.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	/**
	 * Destroys: the listener hears nothing more.
	 */
	public void destroy() {
		listener = null;
	}
}
