/*
 * Stand-in for the ad network's rewarded-video listener, with the methods that the game
 * implements.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	/** The video was watched and its reward is due. */
	void onRewarded(RewardItem rewardItem);

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdLeftApplication();

	/** The video failed to load, with the network's error code. */
	void onRewardedVideoAdFailedToLoad(int errorCode);
}
