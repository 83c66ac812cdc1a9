/*
 * Plays a floor-change fade over the board area. A worker thread ramps a shared alpha from 0 to
 * 255, pauses, sends the "switch_floor" broadcast, then ramps alpha back to 0, asking the UI
 * thread to redraw at each step through handle. The constructor starts one run at once and
 * startAnimation starts another. The final message clears MainActivity's in-flash flag.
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

public class Flash extends View {
    computerInfo info;
    int alpha = 0;
    Context context;
    /**
     * Bound to the thread that constructs the view; message 1 repaints with the current alpha, and
     * message 0 ends the flash and resets its state.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updataUI();
            } else if (msg.what == 0) {
                // 闪光结束
                MainActivity.instance.setInFlash(false);
                alpha = 0;
                flash_thread = null;
            }
        }
    };
    private FlashThread flash_thread;

    public Flash(Context context) {
        super(context);
        info = new computerInfo(context);

        flash_thread = new FlashThread();
        flash_thread.start();
        this.context = context;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setAlpha(alpha);
        // The black cover and the white floor label use the same alpha, so they fade together. The
        // label reads GameView.instance.floor at draw time, and its text size is one board row
        // converted by scaledDensity.
        canvas.drawRect(5 * info.getW() / 16, 0, info.getW(), info.getH(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize((info.getH() / 11) / getResources().getDisplayMetrics().scaledDensity);
        paint.setAlpha(alpha);
        canvas.drawText(
                context.getResources().getString(R.string.th) + GameView.instance.floor + context.getResources().getString(R.string.floor), info.getW() / 16 * 10, 5 * (info.getH() / 11),
                paint);
    }

    public void startAnimation() {
        System.out.println("sdfsdfasdfasdf");
        flash_thread = new FlashThread();
        flash_thread.start();
    }

    public void updataUI() {
        invalidate();
    }

    class FlashThread extends Thread {
        public void run() {
            System.out.println("runnnnnnnnnnn");
            // Each ramp takes about 255 steps of roughly 1 ms each, and a 500 ms hold at full
            // cover follows this one.
            while (alpha < 255) {
                alpha++;
                handle.sendEmptyMessage(1);
                try {
                    sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            handle.sendEmptyMessage(1);
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 控制mainview跳转楼层
            Intent intent = new Intent("switch_floor");
            intent.putExtra("control", 4);
            context.sendBroadcast(intent);

            while (alpha > 0) {
                alpha--;
                handle.sendEmptyMessage(1);
                try {
                    sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // Sent only after alpha is back to 0, which ends the flash on the UI thread.
            handle.sendEmptyMessage(0);

            System.out.println("runnnnnnnnnnn3333333333");
        }
    }

}
