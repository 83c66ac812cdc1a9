/*
 * Draws the item layer of the hero's current floor from ItemMap and lets callers read or clear one
 * cell of it. The floor is looked up through HeroView.instance on each call, so items follow floor
 * changes without any setup here. removeItem writes into ItemMap's shared array, so a cleared cell
 * stays cleared.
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

import com.evlabex.game.mota50.map.ItemMap;

import java.io.IOException;
import java.io.InputStream;

public class ItemView extends View {
    ScreenLayout screen;
    Bitmap itemBitmap;
    Rect srcRect;
    Rect dstRect;
    
    Context context;
    
    public ItemView(Context context) {
        super(context);
        this.context = context;
        screen = new ScreenLayout(context);
        itemBitmap = loadBitmap("item.png");
        srcRect = new Rect();
        dstRect = new Rect();
    }
    
    private Bitmap loadBitmap(String filename) {
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    
    public void removeItem(int r, int c) {
    	ItemMap.instance.tiles[HeroView.instance.floor][r][c] = 0;
    	invalidate();
    }
    
    public int itemAt(int r, int c) {
    	return ItemMap.instance.tiles[HeroView.instance.floor][r][c];
    }
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
	    paint.setAntiAlias(true);
        for (int r = 0; r < 11; r++) {
        	for (int c = 0; c < 11; c++) {
        		// A tile value v picks column v % 4 and row v / 4 of a sheet 4 frames wide and 8
        		// high. For example, value 13 gives row 3 and column 1, so the source spans widths
        		// 1/4 to 2/4 and heights 3/8 to 4/8. Value 0 marks an empty cell and is skipped.
        		int i = ItemMap.instance.tiles[HeroView.instance.floor][r][c] / 4;
                int j = ItemMap.instance.tiles[HeroView.instance.floor][r][c] % 4;
                if (i != 0 || j != 0) {
                	// Here dstRect holds the sheet region and srcRect the screen cell, matching
                	// drawBitmap's source-then-destination argument order below.
                	dstRect.left = itemBitmap.getWidth() * j / 4;
                    dstRect.right = itemBitmap.getWidth() * (j + 1) / 4;
                    dstRect.top = itemBitmap.getHeight() * i / 8;
                    dstRect.bottom = itemBitmap.getHeight() * (i + 1) / 8;
                    srcRect.left = screen.getScreenWidth() * (c + 5) / 16;
                    srcRect.right = screen.getScreenWidth() * (c + 6) / 16;
                    srcRect.top = screen.getUsableHeight() * r / 11;
                    srcRect.bottom = screen.getUsableHeight() * (r + 1) / 11;
                    canvas.drawBitmap(itemBitmap, dstRect, srcRect, paint);
                }
        	}
        }
	}
}
