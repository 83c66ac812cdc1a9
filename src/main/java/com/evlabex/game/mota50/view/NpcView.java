/*
 * Draws the NPC layer of the hero's current floor from NpcMap and lets callers read or clear one
 * cell of it. The floor is read through HeroView.instance on every call, so HeroView must be built
 * first, and floor changes need no setup here. The animation thread writes frame and posts to the
 * handler, which invalidates so onDraw picks the matching sheet column.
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

import com.evlabex.game.mota50.map.NpcMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws NPCs from NpcMap for the hero's current floor, cycling four frames every 200 ms.
 */
public class NpcView extends View {
	ScreenLayout screen;
	Bitmap npcBitmap;
	Rect dstRect;
	Rect srcRect;
	Thread animThread;
	/**
	 * Written by the animation thread and read by onDraw; it holds a value from 0 to 3.
	 */
	int frame = 0;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			redraw();
		}
	};

	public NpcView(Context context) {
		super(context);
		screen = new ScreenLayout(context);
		npcBitmap = loadBitmap("npc.png");
		dstRect = new Rect();
		srcRect = new Rect();
		// Loops until the view leaves its window; each pass posts a redraw to the UI thread.
		animThread = new Thread() {
			public void run() {
				while (true) {
					for (int i = 0; i < 4; i++) {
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

	public int npcAt(int r, int c) {
		return NpcMap.instance.tiles[HeroView.instance.floor][r][c];
	}

	public void redraw() {
		invalidate();
	}

	public void removeNpc(int r, int c) {
		// Clears the cell in NpcMap's own array, so the NPC stays gone when the floor is redrawn
		// or revisited.
		NpcMap.instance.tiles[HeroView.instance.floor][r][c] = 0;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		for (int r = 0; r < 11; r++) {
			for (int c = 0; c < 11; c++) {
				if (NpcMap.instance.tiles[HeroView.instance.floor][r][c] != 0) {
					srcRect.left = npcBitmap.getWidth() * frame / 4;
					srcRect.right = npcBitmap.getWidth() * (frame + 1) / 4;
					// The sheet has eight rows, one per NPC value; value 2 on a 256-pixel-high
					// sheet gives top 64 and bottom 96. Value 0 is skipped above, so row 0 is
					// never drawn.
					srcRect.top = npcBitmap.getHeight()
							* NpcMap.instance.tiles[HeroView.instance.floor][r][c]
							/ 8;
					srcRect.bottom = npcBitmap.getHeight()
							* (NpcMap.instance.tiles[HeroView.instance.floor][r][c] + 1)
							/ 8;

					dstRect.left = screen.getScreenWidth() * (c + 5) / 16;
					dstRect.right = screen.getScreenWidth() * (c + 6) / 16;
					dstRect.top = screen.getUsableHeight() * r / 11;
					dstRect.bottom = screen.getUsableHeight() * (r + 1) / 11;

					canvas.drawBitmap(npcBitmap, srcRect, dstRect, paint);
				}
			}
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the frame loop; otherwise the thread keeps posting redraws after the view has left
		// its window.
		animThread.interrupt();
	}
}
