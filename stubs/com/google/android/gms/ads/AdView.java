/*
 * Stand-in for the ad network's banner view. The ad service is not rebuilt: the banner loads
 * nothing and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * The real loadAd takes an AdRequest.
	 */
	public void loadAd() {
	}
}
