/*
 * Reads the shop grid for the floor held by HeroView.instance from ShopMap.instance and paints
 * each nonzero cell from shop.png. The 11 map columns are placed to the right of a 5-column
 * sidebar.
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

import com.evlabex.game.mota50.map.ShopMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the shops of the hero's current floor on the 11x11 map, using a shop sprite sheet of 4
 * columns by 4 rows.
 */
public class ShopView extends View {
	/**
	 * View used to draw map
	 * 
	 */
	
	Bitmap shopBitmap;
	Rect srcRect;
	Rect dstRect;
	ScreenLayout layout;
	
	public ShopView(Context context) {
		super(context);
		layout = new ScreenLayout(context);
		shopBitmap=loadBitmap("shop.png");
		dstRect = new Rect();
		srcRect = new Rect();		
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
	 * Returns the raw shop code for a cell on the hero's current floor; row and col index the
	 * 11x11 grid.
	 */
	public int shopAt(int row,int col){
		return ShopMap.instance.tiles[HeroView.instance.floor][row][col];
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		for(int i=0;i<11;i++)
			for(int j=0;j<11;j++){
				int spriteRow, spriteCol;
				// A code splits into sheet row code/4 and sheet column code%4, so code 6 gives row
				// 1, column 2; code 0 gives 0,0 and is skipped as empty.
				spriteRow = ShopMap.instance.tiles[HeroView.instance.floor][i][j]/4 ;
				spriteCol = ShopMap.instance.tiles[HeroView.instance.floor][i][j]%4 ;
				if(spriteRow!=0 || spriteCol!=0){
					srcRect.left = spriteCol*shopBitmap.getWidth()/4;
					srcRect.right = (spriteCol+1)*shopBitmap.getWidth()/4;
					srcRect.top = spriteRow*shopBitmap.getHeight()/4;
					srcRect.bottom = (spriteRow+1)*shopBitmap.getHeight()/4;
					// Column j lands in screen column j+5 of 16, leaving the left five columns
					// free; row i takes one eleventh of the usable height.
					dstRect.left = layout.getScreenWidth()*(j+5)/16;
					dstRect.right = layout.getScreenWidth()*(j+6)/16;
					dstRect.top = layout.getUsableHeight()*i/11;
					dstRect.bottom = layout.getUsableHeight()*(i+1)/11;
					canvas.drawBitmap(shopBitmap, srcRect, dstRect, paint);
				}
			}
	}
}
