package com.evlabex.game.mota50.support;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * A lazy singleton over the ad network: the banner, the spot (interstitial) ad shown between
 * floors and the rewarded video of the shop.
 */
public class AdManager {
	private static AdManager instance;
	private InterstitialAd interstitialAd;
	private RewardedVideoAd rewardedVideoAd;

	/**
	 * The context from the first call is kept for the life of the process.
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the activity, so the singleton does not
			// hold on to an activity after its end.
			instance = new AdManager(context.getApplicationContext());
		}
		return instance;
	}

	private AdManager(Context context) {
		// Both ads start loading at construction, so the first spot ad can be ready before it is
		// asked for.
		interstitialAd = new InterstitialAd(context);
		interstitialAd.loadAd();
		rewardedVideoAd = new RewardedVideoAd(context);
		loadRewardAd();
	}

	public void showBanner(Activity activity) {
		// A new banner is added on every call, so two calls on one activity stack two banners.
		AdView adView = new AdView(activity);
		adView.loadAd();
		activity.addContentView(adView, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the interstitial when one has loaded, and loads the next one.
	 */
	public void showSpotAd(Activity activity) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show(activity);
		}
		// Called even when nothing was shown, so each call starts another load.
		interstitialAd.loadAd();
	}

	public void loadRewardAd() {
		rewardedVideoAd.loadAd();
	}

	/**
	 * Shows the loaded video; the listener hears of the reward.
	 */
	public void showRewardAd(Activity activity, RewardedVideoAdListener listener) {
		// The listener is replaced on each show, so only the latest caller hears of the reward.
		rewardedVideoAd.setRewardedVideoAdListener(listener);
		rewardedVideoAd.show(activity);
	}

	public void pauseRewardAd(Context context) {
		rewardedVideoAd.pause(context);
	}

	public void resumeRewardAd(Context context) {
		rewardedVideoAd.resume(context);
	}

	public void destroyRewardAd(Context context) {
		rewardedVideoAd.destroy(context);
	}
}
