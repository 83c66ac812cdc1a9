package com.evlabex.game.mota50.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evlabex.game.mota50.R;

/**
 * Black panel over the play area with the three closing lines of the game; draws nothing while
 * show is false.
 */
public class EndingView extends View {
    ScreenLayout screen;
    Context context;
    boolean show = false;
    
    public EndingView(Context context) {
        super(context);
        screen = new ScreenLayout(context);
        this.context = context;
    }
    
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (show) {
			Paint paint = new Paint();
		    paint.setAntiAlias(true);
		    paint.setColor(Color.BLACK);
		    // The panel runs from 5/16 of the width to the right edge, leaving the status columns
		    // visible; a width of 1600 gives x from 500.
		    canvas.drawRect(screen.getScreenWidth() * 5 / 16, 0, screen.getScreenWidth(), screen.getUsableHeight(), paint);
		    paint.setColor(Color.WHITE);
		    // setTextSize takes pixels, so a cell height of 880/11 = 80 px at scaledDensity 2.0
		    // gives 40 px text.
		    paint.setTextSize(screen.getUsableHeight() / 11 / getResources().getDisplayMetrics().scaledDensity);
		    // The lines sit at 2, 3 and 4 elevenths of the usable height, starting 7/16 of the way
		    // across.
		    canvas.drawText(context.getString(R.string.o1), screen.getScreenWidth() / 16 * 7, (float) (2.0 * (screen.getUsableHeight() / 11)), paint);
		    canvas.drawText(context.getString(R.string.o2), screen.getScreenWidth() / 16 * 7, (float) (3.0 * (screen.getUsableHeight() / 11)), paint);
		    canvas.drawText(context.getString(R.string.o3), screen.getScreenWidth() / 16 * 7, (float) (4.0 * (screen.getUsableHeight() / 11)), paint);
		}
	}
	
	/**
	 * Invalidates so the change shows on the next frame without waiting for another redraw.
	 */
	public void setShow(boolean show) {
		this.show = show;
		invalidate();
	}
}
