/*
 * Holds the hero's position, floor, stats, keys and items, and draws the hero sprite in its cell
 * of the 11 by 11 board that starts five sixteenths across the screen. The constructor publishes
 * itself as the static instance, which the other views read for the current floor, so it must be
 * built before them. A background thread steps the animation frame in srcRect and posts to the
 * handler, which invalidates. onDraw recomputes the destination cell from row and column and draws
 * under the same lock on srcRect.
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

import com.evlabex.game.mota50.storage.SaveRepository;
import com.evlabex.game.mota50.map.GameConfig;

import java.io.IOException;
import java.io.InputStream;

public class HeroView extends View {
    ScreenLayout screen;
    Bitmap heroBitmap;
    Rect srcRect;
    Rect dstRect;
    Thread animThread;
    boolean animating;
    
    /**
     * Set by the most recent constructor call; the other views read floor through it.
     */
    public static HeroView instance;
    
    public int column = 5;
    public int row = 9;
    public int floor = 0;
    
    public int hp = 1000;
    public int attack = GameConfig.startAttack;
    public int defense = GameConfig.startDefense;
    public int gold = 0;
    public int exp = 0;
    public int level = 0;
    
    public int keyYellow = GameConfig.startKeys;
    public int keyBlue = GameConfig.startKeys;
    public int keyRed = GameConfig.startKeys;
    public int coins = 0;
    
    public boolean hasCross = false;
    public boolean hasHammer = false;
    public boolean isDead = false;
    
    public int maxFloor = 0;
    /**
     * Row of the sprite sheet, 0 to 3. The animation thread reads it on its next 50 ms tick, so
     * setDirection needs no invalidate.
     */
    public int direction = 0;
    
    Handler handler;
    Context context;
    
    public HeroView(Context context) {
        super(context);
        instance = this;
        animating = false;
        // Steps through four frames every 50 ms until the view leaves its window; the sheet is 4
        // columns of frames by 4 rows, one per direction, so direction must stay 0 to 3.
        animThread = new Thread() {
        	public void run() {
        		while (true) {
        			for (int i = 0; i < 4; i++) {
        				synchronized (srcRect) {
        					srcRect.left = heroBitmap.getWidth() * i / 4;
        					srcRect.top = heroBitmap.getHeight() * direction / 4;
        					srcRect.right = heroBitmap.getWidth() * (i + 1) / 4;
        					srcRect.bottom = heroBitmap.getHeight() * (direction + 1) / 4;
        				}
        				handler.sendEmptyMessage(1);
        				try {
        					sleep(50);
        				} catch (InterruptedException e) {
        					return;
        				}
        			}
        		}
        	}
        };
        handler = new Handler() {
            public void handleMessage(Message msg) {
            	super.handleMessage(msg);
            	redraw();
            }
        };
        this.context = context;
        screen = new ScreenLayout(context);
        heroBitmap = loadBitmap("hero.png");
        srcRect = new Rect();
        dstRect = new Rect();
        
        // Initialize the source rectangle to draw just the first frame
        srcRect.left = 0;
        srcRect.right = heroBitmap.getWidth() / 4;
        srcRect.top = heroBitmap.getHeight() * direction / 4;
        srcRect.bottom = heroBitmap.getHeight() * (direction + 1) / 4;
        
        // Set the initial position of the hero in the destination rectangle
        dstRect.left = screen.getScreenWidth() * (column + 5) / 16;
        dstRect.right = screen.getScreenWidth() * (column + 6) / 16;
        dstRect.top = screen.getUsableHeight() * row / 11;
        dstRect.bottom = screen.getUsableHeight() * (row + 1) / 11;
        // The thread is started last because run uses heroBitmap, srcRect and handler, which are
        // only assigned above.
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
    
    /**
     * Builds a new SaveRepository on each call and leaves the loading to its loadHero.
     */
    public void loadProgress() {
    	SaveRepository saveManager = new SaveRepository(context);
    	saveManager.loadHero();
    }

    public void setPosition(int r, int c) {
    	row = r;
    	column = c;
    	invalidate();
    }
	
	public void redraw() {
		invalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Column and row map to sixteenths of the width and elevenths of the usable height; for
		// example, column 5 and row 9 on a 1600 by 1100 area give left 1000, right 1100, top 900
		// and bottom 1000.
		dstRect.left = screen.getScreenWidth() * (column + 5) / 16;
        dstRect.right = screen.getScreenWidth() * (column + 6) / 16;
        dstRect.top = screen.getUsableHeight() * row / 11;
        dstRect.bottom = screen.getUsableHeight() * (row + 1) / 11;
		// Locking srcRect keeps the animation thread from changing the frame partway through a
		// draw.
		synchronized (srcRect) {
			canvas.drawBitmap(heroBitmap, srcRect, dstRect, paint);
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Makes sleep throw in the animation thread, and its catch returns, ending the loop.
		animThread.interrupt();
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setFloor(int floor) {
		this.floor = floor;
		invalidate();
	}
}
