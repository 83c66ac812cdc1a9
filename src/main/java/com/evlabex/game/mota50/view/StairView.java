/*
 * Marks up to two stair cells on one floor, taking their positions from StairData.instance. The
 * start position is drawn with the first quarter of stair.png and the return position with the
 * second. The floor is copied from HeroView.instance at construction and changed later only
 * through setFloor, which also redraws. onDraw and stairTypeAt use that stored floor, while
 * isStair reads the hero's floor directly.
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

import com.evlabex.game.mota50.map.StairData;

import java.io.IOException;
import java.io.InputStream;

public class StairView extends View {
	/**
	 * View used to draw the stairs of a floor
	 * 
	 */
	int floor=0;
	Bitmap stairBitmap;
	Rect dstRect,rightRect,leftRect;
	ScreenLayout layout;
	Context context;
	public StairView(Context context) {
		super(context);
		this.context = context;
		layout = new ScreenLayout(context);
		stairBitmap = loadBitmap("stair.png");
		dstRect = new Rect();
		rightRect=new Rect();
		leftRect=new Rect();
		// The source rects are the first and second quarters of the sheet width, each at full
		// height.
		leftRect.left=0;
		leftRect.right=stairBitmap.getWidth()/4;
		leftRect.top =0;
		leftRect.bottom = stairBitmap.getHeight();
		rightRect.left=stairBitmap.getWidth()/4;
		rightRect.right=stairBitmap.getWidth()*2/4;
		rightRect.top =0;
		rightRect.bottom = stairBitmap.getHeight();
		// HeroView.instance must already exist when this view is built.
		floor=HeroView.instance.floor;
	}
	
	private Bitmap loadBitmap(String filename){
		AssetManager assetmanager = this.getResources().getAssets();
		InputStream is;
		Bitmap attributeBitmap = null;
		try {
			is = assetmanager.open(filename);
			attributeBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		return attributeBitmap;
	}
	
	/**
	 * Returns 2 for the start position, 1 for the return position and 0 otherwise; the start check
	 * wins if both share a cell.
	 */
	public int stairTypeAt(int row, int col){
		int type=0;		// 0 means not stair
		if(StairData.instance.startPositions[floor][0]==row && StairData.instance.startPositions[floor][1]==col)
			type=2;
		else if(StairData.instance.returnPositions[floor][0]==row && StairData.instance.returnPositions[floor][1]==col)
			type=1;
		return type;
	}
	
	/**
	 * Unlike stairTypeAt, this reads the hero's current floor, so its answer can differ from the
	 * drawn floor until setFloor is called.
	 */
	public boolean isStair(int row,int col){
		if((StairData.instance.returnPositions[HeroView.instance.floor][0] == row && StairData.instance.returnPositions[HeroView.instance.floor][1] == col) ||
				(StairData.instance.startPositions[HeroView.instance.floor][0] == row && StairData.instance.startPositions[HeroView.instance.floor][1] == col))
			return true;
		else return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int row,col;
		// A row of 99 marks a floor without this stair, and the draw is skipped.
		if(StairData.instance.startPositions[floor][0]!=99){
			
			row=StairData.instance.startPositions[floor][0];
			col=StairData.instance.startPositions[floor][1];
			// Uses the same 16x11 placement as the map grid: column col goes to screen column
			// col+5.
			dstRect.left=layout.getScreenWidth()*(col+5)/16;
			dstRect.right=layout.getScreenWidth()*(col+6)/16;
			dstRect.top=layout.getUsableHeight()*row/11;
			dstRect.bottom=layout.getUsableHeight()*(row+1)/11;
			canvas.drawBitmap(stairBitmap, leftRect, dstRect, paint);
		}
		
		if(StairData.instance.returnPositions[floor][0]!=99){
			row=StairData.instance.returnPositions[floor][0];
			col=StairData.instance.returnPositions[floor][1];
			dstRect.left=layout.getScreenWidth()*(col+5)/16;
			dstRect.right=layout.getScreenWidth()*(col+6)/16;
			dstRect.top=layout.getUsableHeight()*row/11;
			dstRect.bottom=layout.getUsableHeight()*(row+1)/11;
			canvas.drawBitmap(stairBitmap, rightRect, dstRect, paint);
		}
			
	}

	public void setFloor(int num){
		floor=num;
		invalidate();
	}
}
