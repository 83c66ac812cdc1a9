/*
 * Stand-in for the ad network's rewarded-video listener, with the method names that the game
 * implements.
 */
package com.google.android.gms.ads.d;

public interface c {
	/** The video was watched and its reward is due. */
	void a(a_2 rewardItem);

	/** The video has loaded. */
	void a();

	void b();

	void c();

	void d();

	void e();

	/** The video failed to load, with the network's error code. */
	void a(int errorCode);
}
