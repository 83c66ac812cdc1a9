/*
 * Stand-in for the analytics agent that the game reports its screens to. The analytics service is
 * not rebuilt: the calls are taken and nothing is sent.
 */
package com.b.a;

import android.content.Context;

public class b {
	/** A screen was paused. */
	public static void a(Context context) {
	}

	/** A screen was resumed. */
	public static void b(Context context) {
	}
}
