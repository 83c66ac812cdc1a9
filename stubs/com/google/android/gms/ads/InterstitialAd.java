/*
 * Stand-in for the ad network's interstitial (spot) ad. The ad service is not rebuilt: a load
 * succeeds at once and showing the ad shows nothing.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The real loadAd takes an AdRequest.
	 */
	public void loadAd() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity) {
		loaded = false;
	}
}
