/*
 * Measures the display once: pixel width, height minus the status bar, and a square tile size that
 * fits a 16-by-11 grid.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;

import com.evlabex.game.mota50.support.DisplayUtils;

public class ScreenLayout{
	
	int screenWidth, usableHeight, tileSize;
	Context context;
	public ScreenLayout(Context context){
		this.context=context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		usableHeight = context.getResources().getDisplayMetrics().heightPixels
				- DisplayUtils.getStatusBarHeight(context);
		// A display wider than 16:11 is limited by height; for example, 2000x1000 gives
		// 2000>=1454, so tileSize is 90.
		if(screenWidth>=usableHeight*16/11)
			tileSize = usableHeight/11;
		else
			tileSize = screenWidth/16;
	}
	
	public int getUsableHeight(){
		return usableHeight;
	}
	
	public int getScreenWidth(){
		return screenWidth;
	}
}
