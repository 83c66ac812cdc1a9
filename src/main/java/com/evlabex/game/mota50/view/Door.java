/*
 * Draws the doors of the current floor as sprites cut from one asset sheet, over an 11 by 11 board
 * that fills the right eleven sixteenths of the view. The constructor loads the sheet, precomputes
 * one source rectangle per door kind and copies the floor from GameView.instance. onDraw reads the
 * shared Doors.instance.door_location table for that floor and maps codes 1 to 5 to those
 * rectangles. openDoor_dismiss clears a cell in that shared table and setFloor switches floors,
 * and both call invalidate so the next draw shows the change.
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

import com.evlabex.game.mota50.data.Doors;

import java.io.IOException;
import java.io.InputStream;

public class Door extends View
{
    /**
     * The door sheet is split into this many columns, and door_map_heigh gives the row count, so
     * each sprite is one quarter of the sheet's width and height.
     */
    public final static int door_map_length = 4;
    public final static int door_map_heigh = 4;
    Context context;
    computerInfo info;
    Bitmap door_bitmap;
    /**
     * Source slices of door_bitmap, computed once in the constructor and reused on every draw.
     */
    Rect yellow_door_src, blue_door_src, red_door_src, special_door_src,
            iron_door_src;
    /**
     * A single destination rectangle, overwritten for each drawn cell rather than allocated per
     * cell.
     */
    Rect dst;
    /**
     * Floor index used as the first subscript of door_location; it starts as
     * GameView.instance.floor and changes only through setFloor.
     */
    int floor = 0;

    public Door(Context context)
    {
        super(context);
        info = new computerInfo(context);
        this.context = context;

        door_bitmap = getImageFromAssetsFile("door.png");
        dst = new Rect();

        yellow_door_src = new Rect();
        blue_door_src = new Rect();
        red_door_src = new Rect();
        special_door_src = new Rect();
        iron_door_src = new Rect();

        // Yellow, blue, red and special doors take columns 0 to 3 of the sheet's second row. With
        // a 128 by 128 sheet, blue spans x 32 to 64 and y 32 to 64. Multiplying before dividing
        // keeps each edge at a whole-pixel fraction of the full size.
        yellow_door_src.left = 0;
        yellow_door_src.right = door_bitmap.getWidth() / door_map_length;
        yellow_door_src.top = door_bitmap.getHeight() / door_map_heigh;
        yellow_door_src.bottom = (door_bitmap.getHeight() * 2) / door_map_heigh;
        blue_door_src.left = door_bitmap.getWidth() / door_map_length;
        blue_door_src.right = (door_bitmap.getWidth() * 2) / door_map_length;
        blue_door_src.top = door_bitmap.getHeight() / door_map_heigh;
        blue_door_src.bottom = (door_bitmap.getHeight() * 2) / door_map_heigh;
        red_door_src.left = (door_bitmap.getWidth() * 2) / door_map_length;
        red_door_src.right = (door_bitmap.getWidth() * 3) / door_map_length;
        red_door_src.top = door_bitmap.getHeight() / door_map_heigh;
        red_door_src.bottom = (door_bitmap.getHeight() * 2) / door_map_heigh;
        special_door_src.left = (door_bitmap.getWidth() * 3) / door_map_length;
        special_door_src.right = (door_bitmap.getWidth() * 4) / door_map_length;
        special_door_src.top = door_bitmap.getHeight() / door_map_heigh;
        special_door_src.bottom = (door_bitmap.getHeight() * 2)
                / door_map_heigh;

        // The iron door uses the fourth column of the first row, the same columns as the special
        // door but one row higher.
        iron_door_src.left = (door_bitmap.getWidth() * 3) / door_map_length;
        iron_door_src.right = (door_bitmap.getWidth() * 4) / door_map_length;
        iron_door_src.top = 0;
        iron_door_src.bottom = door_bitmap.getHeight() / door_map_heigh;
        floor = GameView.instance.floor;
    }

    /**
     * Opens an asset by name and decodes it; if opening throws IOException, the stack trace is
     * printed and null is returned.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Returns the raw door code for the current floor; onDraw draws nothing for 0 or for any code
     * outside 1 to 5.
     */
    int isDoor(int x, int y)
    {
        return Doors.instance.door_location[floor][x][y];
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The first index is the board row and the second is the column. Each cell is one
        // sixteenth of the width across, offset by five columns, and one eleventh of the height
        // down. On a 1600 by 1100 view, cell [0][0] covers x 500 to 600 and y 0 to 100.
        for (int i = 0; i < 11; i++)
        {
            for (int j = 0; j < 11; j++)
            {
                if (Doors.instance.door_location[floor][i][j] == 1)
                {
                    dst.left = info.getW() * (j + 5) / 16;
                    dst.right = info.getW() * (j + 6) / 16;
                    dst.top = info.getH() * i / 11;
                    dst.bottom = info.getH() * (i + 1) / 11;

                    canvas.drawBitmap(door_bitmap, yellow_door_src, dst, paint);

                } else if (Doors.instance.door_location[floor][i][j] == 2)
                {
                    dst.left = info.getW() * (j + 5) / 16;
                    dst.right = info.getW() * (j + 6) / 16;
                    dst.top = info.getH() * i / 11;
                    dst.bottom = info.getH() * (i + 1) / 11;

                    canvas.drawBitmap(door_bitmap, blue_door_src, dst, paint);
                } else if (Doors.instance.door_location[floor][i][j] == 3)
                {
                    dst.left = info.getW() * (j + 5) / 16;
                    dst.right = info.getW() * (j + 6) / 16;
                    dst.top = info.getH() * i / 11;
                    dst.bottom = info.getH() * (i + 1) / 11;

                    canvas.drawBitmap(door_bitmap, red_door_src, dst, paint);
                } else if (Doors.instance.door_location[floor][i][j] == 4)
                {
                    dst.left = info.getW() * (j + 5) / 16;
                    dst.right = info.getW() * (j + 6) / 16;
                    dst.top = info.getH() * i / 11;
                    dst.bottom = info.getH() * (i + 1) / 11;

                    canvas.drawBitmap(door_bitmap, special_door_src, dst, paint);
                } else if (Doors.instance.door_location[floor][i][j] == 5)
                {
                    dst.left = info.getW() * (j + 5) / 16;
                    dst.right = info.getW() * (j + 6) / 16;
                    dst.top = info.getH() * i / 11;
                    dst.bottom = info.getH() * (i + 1) / 11;

                    canvas.drawBitmap(door_bitmap, iron_door_src, dst, paint);
                }
            }
        }
    }

    /**
     * Clears the cell in the shared Doors table for the current floor, so the door disappears on
     * the next draw and isDoor reports 0 there.
     */
    public void openDoor_dismiss(int x, int y)
    {
        Doors.instance.door_location[floor][x][y] = 0;
        invalidate();
    }

    /**
     * Changes which floor of the table is read, then redraws.
     */
    public void setFloor(int i)
    {
        this.floor = i;
        invalidate();
    }
}
