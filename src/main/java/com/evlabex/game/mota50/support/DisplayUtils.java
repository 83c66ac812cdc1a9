package com.evlabex.game.mota50.support;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

	/**
	 * The height of the system status bar in pixels, 0 when the system defines none.
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the name is not defined.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Converts dp to pixels, rounded; for example 32 dp at density 2.0 gives 64 px.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
