/*
 * Stand-in for the ad network's rewarded video. The ad service is not rebuilt: a load succeeds at
 * once, and showing a loaded video plays nothing and tells the listener of the reward, once per
 * load.
 */
package com.google.android.gms.ads.reward;

import android.app.Activity;
import android.content.Context;

public class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the real ad, it never calls onRewardedVideoAdLoaded.
	 */
	public void loadAd() {
		loaded = true;
	}

	public void show(Activity activity) {
		if (loaded) {
			loaded = false;
			if (listener != null) {
				listener.onRewarded(new RewardItem());
			}
		}
	}

	/** Nothing plays, so there is nothing to pause or resume. */
	public void pause(Context context) {
	}

	public void resume(Context context) {
	}

	public void destroy(Context context) {
		listener = null;
	}
}
