/*
 * Paints the left status panel: a 5-by-11 tile background, an orange border, the hero's floor,
 * level and stats, key counts and item icons, reading every value from HeroView.instance. A
 * background thread started in the constructor posts a message every 50 ms to a Handler, which
 * invalidates the view, so the panel redraws continuously rather than on change. Detaching the
 * view from its window interrupts the thread and ends its loop. The static hasFlyer and hasViewer
 * flags decide whether two extra icons appear.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evlabex.game.mota50.R;

import java.io.IOException;
import java.io.InputStream;

public class StatusView extends View {
	
	String floorPrefix, floorSuffix, countSuffix;
	String healthLabel, attackLabel, defenceLabel, expLabel, moneyLabel;
	int spriteRow,spriteCol;
	/**
	 * Background tile codes, 11 rows by 5 columns; every cell is 1, so the whole panel uses the
	 * same sprite.
	 */
	int tiles[][];
	int maxCount=1000, barHeight = 50, barWidth = 50;
	
	/**
	 * Static, so shared by every instance; this class only reads them, in onDraw, and never sets
	 * them.
	 */
	public static boolean hasFlyer=false, hasViewer=false;
	
	int bonusA=0,bonusB=0,bonusC=0;
	int highlightColor=Color.BLUE;
	int mutedColor=Color.GRAY;
	
	Bitmap mapBitmap;
	Bitmap keyBitmap;
	Bitmap heroBitmap;
	Bitmap itemBitmap;
	ScreenLayout layout;
	Rect srcRect;
	Rect dstRect;
	Context context;
	int tileWidth, tileHeight;
	Rect keyIconRectA, keyIconRectB,keyIconRectC, heroRect;
	
	public StatusView(Context context) {
		super(context);
		tiles=new int[][]{
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1},
				{1,1,1,1,1}
		};
		
		this.context = context;
		// The context field must be assigned first, because getTxtResource reads its resources.
		getTxtResource();
		layout = new ScreenLayout(context);
		mapBitmap = loadBitmap("map_src.png");
		keyBitmap = loadBitmap("key.png");
		heroBitmap = loadBitmap("hero.png");
		itemBitmap = loadBitmap("item.png");
		// Width and height are divided separately, unlike ScreenLayout.tileSize, so tiles can be
		// non-square; 1920x1000 usable gives 120 by 90.
		tileWidth = layout.getScreenWidth()/16;
		tileHeight = layout.getUsableHeight()/11;
		srcRect = new Rect();
		dstRect = new Rect();
		keyIconRectA = new Rect();
		keyIconRectB = new Rect();
		keyIconRectC = new Rect();
		heroRect = new Rect();
		// The hero icon is the top-left cell of a 4-by-4 hero sheet.
		heroRect.left = 0;
		heroRect.right = heroBitmap.getWidth()/4;
		heroRect.top = 0;
		heroRect.bottom = heroBitmap.getHeight()/4;
		// The key icons are the first three cells of the top row of the 4-by-4 key sheet, drawn
		// beside the yellow, blue and red counts.
		keyIconRectA.left = 0;
		keyIconRectA.right = keyBitmap.getWidth()/4;
		keyIconRectA.top = 0;
		keyIconRectA.bottom = keyBitmap.getHeight()/4;
		keyIconRectB.left = keyBitmap.getWidth()/4;
		keyIconRectB.right = keyBitmap.getWidth()*2/4;
		keyIconRectB.top = 0;
		keyIconRectB.bottom = keyBitmap.getHeight()/4;
		keyIconRectC.left = keyBitmap.getWidth()*2/4;
		keyIconRectC.right = keyBitmap.getWidth()*3/4;
		keyIconRectC.top = 0;
		keyIconRectC.bottom = keyBitmap.getHeight()/4;
		// Started from the constructor. The loop ends when onDetachedFromWindow interrupts it.
		refreshThread.start();
	}
	/**
	 * Sends message 1 about every 50 ms, roughly 20 redraws per second; an interrupt makes sleep
	 * throw, and the catch returns from run.
	 */
	Thread refreshThread = new Thread(){
		@Override
		public void run(){
			while(true){
				refreshHandler.sendEmptyMessage(1);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};
	
	/**
	 * Field initializers run before the constructor body, so this Handler and the thread exist
	 * before start is called. The no-argument Handler binds to the constructing thread's Looper,
	 * so refresh runs there rather than on refreshThread.
	 */
	Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			refresh();
		}
	};
	
	private Bitmap loadBitmap(String filename){
		AssetManager assetmanager = this.getResources().getAssets();
		InputStream is;
		Bitmap mapBitmap = null;
		try {
			is = assetmanager.open(filename);
			mapBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		return mapBitmap;
	}
	
	private void getTxtResource(){
		floorPrefix=context.getResources().getString(R.string.th);
		floorSuffix=context.getResources().getString(R.string.floor);
		countSuffix=context.getResources().getString(R.string.ba);
		healthLabel=context.getResources().getString(R.string.health_point);
		attackLabel=context.getResources().getString(R.string.attack_point);
		defenceLabel=context.getResources().getString(R.string.defence_point);
		expLabel=context.getResources().getString(R.string.exp_point);
		moneyLabel=context.getResources().getString(R.string.money);
	}
	
	/**
	 * Only marks the view dirty; the repaint itself happens later in onDraw.
	 */
	public void refresh(){
		invalidate();
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		refreshThread.interrupt();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		for(int i=0;i<11;i++)
			for(int j=0;j<5;j++){
				// Codes index a 16-column strip: column code%16, row code/16, each row the full
				// bitmap height; code 1 takes the second sixteenth.
				spriteCol = tiles[i][j]%16;
				spriteRow = tiles[i][j]/16;
				srcRect.left = spriteCol*mapBitmap.getWidth()/16;
				srcRect.right = (spriteCol+1)*mapBitmap.getWidth()/16;
				srcRect.top = spriteRow*mapBitmap.getHeight();
				srcRect.bottom = (spriteRow+1)*mapBitmap.getHeight();
				dstRect.left = tileWidth*j;
				dstRect.top = tileHeight*i;
				dstRect.right = tileWidth*(j+1);
				dstRect.bottom = tileHeight*(i+1);
				canvas.drawBitmap(mapBitmap, srcRect, dstRect, paint);
			}
		paint.setColor(Color.argb(0xff, 0xcc, 0x66, 0x00));
		// The border width is 10 divided by scaledDensity, so at density 2.0 it is 5 pixels.
		float borderPx = 10/getResources().getDisplayMetrics().scaledDensity;//convert to scaled pixel
		canvas.drawRect(0, 0, borderPx, layout.getUsableHeight(), paint);
		canvas.drawRect(0, 0, tileWidth*5, borderPx, paint);
		canvas.drawRect(0, layout.getUsableHeight()-borderPx, tileWidth*5, layout.getUsableHeight(), paint);
		// The right strip runs from just inside column 5 to the full screen width, not only to the
		// panel edge.
		canvas.drawRect(tileWidth*5-borderPx, 0, layout.getScreenWidth(), layout.getUsableHeight(), paint);
		
		paint.setColor(Color.WHITE);
		float scale=getResources().getDisplayMetrics().scaledDensity;
		// Text size is tile height divided by scaledDensity; with tileHeight 90 and scale 2, the
		// floor line uses 45.
		paint.setTextSize(tileHeight/scale);
		canvas.drawText(floorPrefix+HeroView.instance.floor+floorSuffix,tileWidth, tileHeight, paint);
		canvas.drawText("Lv"+HeroView.instance.level,tileWidth*3, tileHeight, paint);
		// Stats use 80 percent of that size, starting at tile row 2 and stepping 0.7 tile per
		// line.
		paint.setTextSize((float) (tileHeight*0.8/scale));
		canvas.drawText(healthLabel+" "+HeroView.instance.hp, tileWidth, tileHeight*2, paint);
		canvas.drawText(attackLabel+" "+HeroView.instance.attack, tileWidth, (float) (tileHeight*2.7), paint);
		canvas.drawText(defenceLabel+" "+HeroView.instance.defense, tileWidth, (float) (tileHeight*3.4), paint);
		canvas.drawText(expLabel+" "+HeroView.instance.exp, tileWidth, (float) (tileHeight*4.1), paint);
		canvas.drawText(moneyLabel+"   "+HeroView.instance.gold, tileWidth, (float) (tileHeight*4.8), paint);
		
		canvas.drawText(""+HeroView.instance.keyYellow+countSuffix, (float)(tileWidth*2.5), (float) (tileHeight*5.75), paint);
		canvas.drawText(""+HeroView.instance.keyBlue+countSuffix, (float) (tileWidth*2.5), (float) (tileHeight*6.75), paint);
		canvas.drawText(""+HeroView.instance.keyRed+countSuffix, (float) (tileWidth*2.5), (float) (tileHeight*7.75), paint);
		
		// Thin 2.5-pixel white separators under each key row, spanning columns 1 to 4.
		canvas.drawRect(tileWidth, (float) (tileHeight*6), tileWidth*4, (float)(tileHeight*6+2.5), paint);
		canvas.drawRect(tileWidth, (float) (tileHeight*7), tileWidth*4, (float)(tileHeight*7+2.5), paint);
		canvas.drawRect(tileWidth, (float) (tileHeight*8), tileWidth*4, (float)(tileHeight*8+2.5), paint);
		
		dstRect.left = tileWidth*1;
		dstRect.top = tileHeight*5;
		dstRect.right = tileWidth*2;
		dstRect.bottom = tileHeight*6;
		canvas.drawBitmap(keyBitmap, keyIconRectA, dstRect, paint);
		dstRect.left = tileWidth*1;
		dstRect.top = tileHeight*6;
		dstRect.right = tileWidth*2;
		dstRect.bottom = tileHeight*7;
		canvas.drawBitmap(keyBitmap, keyIconRectB, dstRect, paint);
		dstRect.left = tileWidth*1;
		dstRect.top = tileHeight*7;
		dstRect.right = tileWidth*2;
		dstRect.bottom = tileHeight*8;
		canvas.drawBitmap(keyBitmap, keyIconRectC, dstRect, paint);
		
		dstRect.left = tileWidth*1;
		dstRect.top = (int)(tileHeight*8.5);
		dstRect.right = tileWidth*2;
		dstRect.bottom = (int)(tileHeight*9.5);
		canvas.drawBitmap(heroBitmap, heroRect, dstRect, paint);
		// The item sheet is 4 columns by 8 rows; this cell is row 4, column 1.
		srcRect.left = itemBitmap.getWidth()/4;
		srcRect.top = itemBitmap.getHeight()*4/8;
		srcRect.right = itemBitmap.getWidth()*2/4;
		srcRect.bottom = itemBitmap.getHeight()*5/8;
		dstRect.left = tileWidth*2;
		dstRect.top = (int)(tileHeight*8.5);
		dstRect.right = tileWidth*3;
		dstRect.bottom = (int)(tileHeight*9.5);
		canvas.drawBitmap(itemBitmap, srcRect, dstRect, paint);
		// Row 5, column 0 of the item sheet, drawn in column 3.
		srcRect.left = 0;
		srcRect.top = itemBitmap.getHeight()*5/8;
		srcRect.right = itemBitmap.getWidth()/4;
		srcRect.bottom = itemBitmap.getHeight()*6/8;
		dstRect.left = tileWidth*3;
		dstRect.top = (int)(tileHeight*8.5);
		dstRect.right = tileWidth*4;
		dstRect.bottom = (int)(tileHeight*9.5);
		canvas.drawBitmap(itemBitmap, srcRect, dstRect, paint);
		
		// The flyer icon is row 2, column 3 of the item sheet, placed in the bottom band from 9.5
		// to 10.5 tiles.
		if(hasFlyer){
			srcRect.left = itemBitmap.getWidth()*3/4;
			srcRect.top = itemBitmap.getHeight()*2/8;
			srcRect.right = itemBitmap.getWidth()*4/4;
			srcRect.bottom = itemBitmap.getHeight()*3/8;
			dstRect.left = tileWidth;
			dstRect.top = (int)(tileHeight*9.5);
			dstRect.right = tileWidth*2;
			dstRect.bottom = (int)(tileHeight*10.5);
			canvas.drawBitmap(itemBitmap, srcRect, dstRect, paint);
		}
		// The viewer icon uses row 4, column 0, in the slot next to the flyer.
		if(hasViewer){
			srcRect.left = 0;
			srcRect.top = itemBitmap.getHeight()*4/8;
			srcRect.right = itemBitmap.getWidth()/4;
			srcRect.bottom = itemBitmap.getHeight()*5/8;
			dstRect.left = tileWidth*2;
			dstRect.top = (int)(tileHeight*9.5);
			dstRect.right = tileWidth*3;
			dstRect.bottom = (int)(tileHeight*10.5);
			canvas.drawBitmap(itemBitmap, srcRect, dstRect, paint);
		}

	}

}
