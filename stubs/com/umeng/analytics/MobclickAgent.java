/*
 * Stand-in for Umeng's analytics agent, which the game reports its screens to. Maven Central serves
 * it (com.umeng.umsdk:common), but its bytecode fails the JVM's verifier, so the tests can't load
 * it. The analytics service is not rebuilt: the calls are taken and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/** A screen was paused. */
	public static void onPause(Context context) {
	}

	/** A screen was resumed. */
	public static void onResume(Context context) {
	}
}
