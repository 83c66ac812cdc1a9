/*
 * Shows a game-over panel. After setShow(true), onDraw paints a black rectangle over the board's
 * right eleven sixteenths and draws three string resources on rows two to four of an eleven-row
 * grid. While isShow is false, nothing is painted.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evlabex.game.mota50.R;

public class GameOverView extends View
{
    computerInfo info;
    Context context;
    boolean isShow = false;

    public GameOverView(Context context)
    {
        super(context);
        info = new computerInfo(context);

        this.context = context;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (isShow)
        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            canvas.drawRect(5 * info.getW() / 16, 0, info.getW(), info.getH(), paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize((info.getH() / 11) / getResources().getDisplayMetrics().scaledDensity);
            String text1 = context.getString(R.string.o1);
            String text2 = context.getString(R.string.o2);
            String text3 = context.getString(R.string.o3);
            // Lines start at seven sixteenths of the width; on a 1600 by 1100 view they sit at x
            // 700 and at y 200, 300 and 400.
            canvas.drawText(text1, info.getW() / 16 * 7, 2 * (info.getH() / 11), paint);
            canvas.drawText(text2, info.getW() / 16 * 7, 3 * (info.getH() / 11), paint);
            canvas.drawText(text3, info.getW() / 16 * 7, 4 * (info.getH() / 11), paint);
        }
    }

    /**
     * Stores the flag and redraws, so the panel appears or clears at once.
     */
    public void setShow(boolean isShow)
    {
        this.isShow = isShow;
        invalidate();
    }

}
