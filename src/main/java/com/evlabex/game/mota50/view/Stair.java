/*
 * Draws the down and up stair tiles of one floor on the game's 16-column by 11-row grid, and
 * reports whether a grid cell holds a stair. Stair positions come from Stairs.instance tables
 * indexed by floor, as row and column pairs in which row 99 means the floor has no such stair. The
 * view keeps its own floor, copied from GameView.instance when built and changed through setFloor,
 * which also requests a redraw.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.evlabex.game.mota50.data.Stairs;

import java.io.IOException;
import java.io.InputStream;

public class Stair extends View{
	Context context;
	Bitmap bitmap;
	int floor = 0;
	computerInfo info;
	Rect dst;
	Rect upstair_src;
	Rect downstair_src;
	
	public Stair(Context con) {
		super(con);
		context = con;
		info = new computerInfo(context);
		bitmap = getImageFromAssetsFile("stair.png");
		dst = new Rect();
		upstair_src = new Rect();
		downstair_src = new Rect();
		
		// stair.png is cut into four equal-width cells, each the full height of the sheet; the
		// first cell is the down stair and the second is the up stair.
		downstair_src.left = 0;
		downstair_src.right = bitmap.getWidth()/4;
		downstair_src.top = 0;
		downstair_src.bottom = bitmap.getHeight();
		
		upstair_src.left = bitmap.getWidth()/4;
		upstair_src.right = 2*bitmap.getWidth()/4;
		upstair_src.top = 0;
		upstair_src.bottom = bitmap.getHeight();
		floor = GameView.instance.floor;
	}
	
	/**
	 * 从assets中读取图片，失败时返回null
	 */
	private Bitmap getImageFromAssetsFile(String mPicName) { 
	     Bitmap image = null; 
	     AssetManager am = getResources().getAssets(); 
	     try { 
	          InputStream is = am.open(mPicName); 
	          image = BitmapFactory.decodeStream(is); 
	          is.close(); 
	     } catch (IOException e) { 
	          e.printStackTrace();  
	     }  
	     return image; 
	}
	
	/**
	 * 用来判断是否到楼梯的某个位置
	 * @return 0 没有， 1 upstair， 2 downstair
	 */
	public int isEnter_Exit(int row,int col){
		// Uses this view's own floor field. The down stair is tested first, so a cell holding both
		// stairs reports 2, and a missing stair has row 99, which no grid row can match.
		if(Stairs.instance.downstair_location[floor][0] == row && Stairs.instance.downstair_location[floor][1] == col){
			return 2;
		}else if(Stairs.instance.upstair_location[floor][0] == row && Stairs.instance.upstair_location[floor][1] == col){
			return 1;
		}else{
			return 0;
		}
	}
	
	public boolean isUpDown(int row,int col){
		// Unlike isEnter_Exit, this reads the floor from GameView.instance, so the two checks can
		// disagree until setFloor brings this view's floor in line.
		if(Stairs.instance.upstair_location[GameView.instance.floor][0] == row && Stairs.instance.upstair_location[GameView.instance.floor][1]== col){
			return true;
		}else if(Stairs.instance.downstair_location[GameView.instance.floor][0] == row && Stairs.instance.downstair_location[GameView.instance.floor][1] == col){
			return true;
		}else{
			return false;
		}
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// 99 表示该楼层没有此楼梯
		int won = 99;
		if(Stairs.instance.downstair_location[floor][0] != won){
			// Map column c is drawn c + 5 grid columns from the left, past the five status
			// columns; with width 1600 and c = 3 the tile spans 800 to 900 pixels, and row 2 with
			// height 1100 spans 200 to 300.
			dst.left = (info.getW()*(5 + Stairs.instance.downstair_location[floor][1]))/(16);
			dst.right = (info.getW()*(6 + Stairs.instance.downstair_location[floor][1]))/(16);
			dst.top = (info.getH()*Stairs.instance.downstair_location[floor][0])/(11);
			dst.bottom = (info.getH()*(1 + Stairs.instance.downstair_location[floor][0]))/(11);
			canvas.drawBitmap(bitmap, downstair_src, dst, paint);
		}
		if(Stairs.instance.upstair_location[floor][0] != won){
			dst.left = (info.getW()*(5 + Stairs.instance.upstair_location[floor][1]))/(16);
			dst.right = (info.getW()*(6 + Stairs.instance.upstair_location[floor][1]))/(16);
			dst.top = (info.getH()*Stairs.instance.upstair_location[floor][0])/(11);
			dst.bottom = (info.getH()*(1 + Stairs.instance.upstair_location[floor][0]))/(11);
			canvas.drawBitmap(bitmap, upstair_src, dst, paint);
		}
	}

	public void setFloor(int floor){
		this.floor = floor;
		invalidate();
	}
}
