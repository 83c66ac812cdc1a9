/*
 * Renders and edits the monster layer of one floor of MonsterMap, copying that floor from
 * HeroView.instance at construction, so HeroView must exist first. setFloor must be called
 * whenever the hero changes floor, or monsterAt, removeMonster and drawing keep using the old one.
 * The animation thread writes frame and posts to the handler, whose redraw invalidates. onDraw
 * then reads frame as the sheet column for every monster it draws.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evlabex.game.mota50.map.MonsterMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws monsters from MonsterMap for its own floor copy, cycling four frames every 200 ms until it
 * leaves its window.
 */
public class MonsterView extends View {
    ScreenLayout screen;
    Bitmap monsterBitmap;
    Rect srcRect;
    Rect dstRect;
    Thread animThread;
    boolean visible = false;
    int counter = 0;
    int frame;
    /**
     * Index into MonsterMap's first dimension, shared by monsterAt, removeMonster and onDraw.
     */
    int floor = 0;
    
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	redraw();
        }
    };
    Context context;
    
    public MonsterView(Context context) {
        super(context);
        this.context = context;
        screen = new ScreenLayout(context);
        srcRect = new Rect();
        frame = 0;
        monsterBitmap = loadBitmap("monster.png");
        dstRect = new Rect();
        floor = HeroView.instance.floor;
        animThread = new Thread() {
        	public void run() {
        		while (true) {
        			for (int i = 0; i < 4; i++) {
        				// Written here and read by onDraw on the UI thread; one full cycle of four
        				// frames takes 800 ms.
        				frame = i;
        				handler.sendEmptyMessage(1);
        				try {
        					sleep(200);
        				} catch (InterruptedException e) {
        					return;
        				}
        			}
        		}
        	}
        };
        animThread.start();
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
    
    public int monsterAt(int r, int c) {
    	return MonsterMap.instance.layers[floor][r][c];
    }
    
    public void redraw() {
		invalidate();
	}
    
    public void removeMonster(int r, int c) {
    	// Writes into MonsterMap's own array, so the cleared cell stays empty when this floor is
    	// shown again.
    	MonsterMap.instance.layers[floor][r][c] = 0;
    	invalidate();
    }
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    
	    for (int r = 0; r < 11; r++) {
        	for (int c = 0; c < 11; c++) {
                if (MonsterMap.instance.layers[floor][r][c] != 0) {
                	srcRect.left = monsterBitmap.getWidth() * frame / 4;
                	srcRect.right = monsterBitmap.getWidth() * (frame + 1) / 4;
                	// The height is multiplied by the value first and then divided by 20 and by 4,
                	// giving a band one eightieth of the height per monster value. With height 800
                	// and value 3, the source runs from 30 to 40.
                	srcRect.top = monsterBitmap.getHeight() * MonsterMap.instance.layers[floor][r][c] / 20 / 4;
                	srcRect.bottom = monsterBitmap.getHeight() * (MonsterMap.instance.layers[floor][r][c] + 1) / 20 / 4;
                	
                	dstRect.left = screen.getScreenWidth() * (c + 5) / 16;
        	        dstRect.right = screen.getScreenWidth() * (c + 6) / 16;
        	        dstRect.top = screen.getUsableHeight() * r / 11;
        	        dstRect.bottom = screen.getUsableHeight() * (r + 1) / 11;
        	        
        	        canvas.drawBitmap(monsterBitmap, srcRect, dstRect, paint);
                }
            }
        }
	}
	
	public void setFloor(int floor) {
		this.floor = floor;
		invalidate();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Makes sleep throw in the animation thread, and its catch returns, ending the loop.
		animThread.interrupt();
	}
}
