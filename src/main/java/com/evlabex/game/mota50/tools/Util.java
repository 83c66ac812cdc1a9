/*
 * Provides screen size, dp-to-pixel conversion and a banner-height helper. getSmartHeight combines
 * the conversion with the remote banner channel to decide how much space to reserve.
 */
package com.evlabex.game.mota50.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class Util {
	
	/**
	 * Casts to Activity, so passing any other context throws ClassCastException.
	 */
	public static int getWindowHeight(Context context){
		return ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
	}
	
	public static int getWindowWidth(Context context){
		return ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	}

	
	/**
	 * Converts dp to pixels and rounds; at density 3.0, an input of 50 gives 150.
	 */
	public static int setIPx(Context ct,float num){
		
		return   Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, ct.getResources().getDisplayMetrics()));
	}
	
	public static int getSmartHeight(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int dpi = dm.densityDpi;
		String chanel = OnlineConfigAgent.getInstance().getConfigParams(
				context, "bannerAdChannal");
		int height = 0;
		// Returns 0 when no banner channel is configured. Otherwise, for example, densityDpi 480
		// falls in the 400–719 range and gives 50 dp, which is 150 px at density 3.0.
		if(!StringUtils.isBlank(chanel) && !chanel.equals("none")){
			if(dpi<400)
				height=setIPx(context,32);
			else if(dpi>=400 && dpi<720)
				height=setIPx(context,50);
			else if(dpi>=720)
				height=setIPx(context,90);
		}
		return height;
	}
	

}
