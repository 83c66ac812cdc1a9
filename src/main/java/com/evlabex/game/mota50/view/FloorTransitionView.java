/*
 * Fades a black panel over the play area up to opaque and back, showing the hero's floor number,
 * and switches floors while the panel is fully dark. FadeThread raises the shared alpha field one
 * step at a time and posts message 1 so the handler redraws. After a 500 ms hold it broadcasts
 * "switch_floor" with control 4 and lowers alpha to 0. It then posts message 0, so the handler
 * unlocks MainActivity and clears the thread. The constructor starts one fade at once, and
 * startFade runs another.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evlabex.game.mota50.R;

public class FloorTransitionView extends View {
    ScreenLayout screen;
    Context context;
    private FadeThread fadeThread;
    int alpha = 0;
    
    /**
     * The handler is bound to the thread that constructs the view, so redraws and the unlock run
     * there rather than on FadeThread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	if (msg.what == 1) {
        		redraw();
        	} else if (msg.what == 0) {
        		MainActivity.instance.setLocked(false);
        		alpha = 0;
        		fadeThread = null;
        	}
        }
    };
    
    public FloorTransitionView(Context context) {
        super(context);
        screen = new ScreenLayout(context);
        fadeThread = new FadeThread();
        fadeThread.start();
        this.context = context;
    }
    
    public void startFade() {
    	fadeThread = new FadeThread();
    	fadeThread.start();
    }
    
	public void redraw() {
		invalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setColor(Color.BLACK);
	    paint.setAlpha(alpha);
	    canvas.drawRect(screen.getScreenWidth() * 5 / 16, 0, screen.getScreenWidth(), screen.getUsableHeight(), paint);
	    
	    paint.setColor(Color.WHITE);
	    paint.setTextSize(screen.getUsableHeight() / 11 / getResources().getDisplayMetrics().scaledDensity);
	    paint.setAlpha(alpha);
	    canvas.drawText("" + context.getResources().getString(R.string.th) + HeroView.instance.floor 
	    	+ context.getResources().getString(R.string.floor), screen.getScreenWidth() / 16 * 10, (float) (5.0 * (screen.getUsableHeight() / 11)), paint);
	}
	
	class FadeThread extends Thread {
		public void run() {
			// Each direction takes 255 steps of at least 1 ms, so each half of the fade lasts
			// roughly a quarter second or more.
			while (alpha < 255) {
				alpha++;
				handler.sendEmptyMessage(1);
				try {
					sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(1);
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("switch_floor");
		    intent.putExtra("control", 4);
		    context.sendBroadcast(intent);
			while (alpha > 0) {
				alpha--;
				handler.sendEmptyMessage(1);
				try {
					sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(0);
		}
	}
}
