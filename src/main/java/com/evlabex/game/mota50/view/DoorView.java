/*
 * Draws the current floor's 11-by-11 door layer from the shared DoorMap across screen columns 5 to
 * 15. The constructor loads the door sheet, fixes five source cells (four from the sheet's second
 * row and one from its top-right corner), and takes the starting floor from HeroView. onDraw maps
 * codes 1 to 5 in each cell to those source cells; any other code, including the 0 written by
 * clearTile, leaves the cell blank. setFloor and clearTile both end with invalidate so the change
 * gets drawn.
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

import com.evlabex.game.mota50.map.DoorMap;

import java.io.IOException;
import java.io.InputStream;

public class DoorView extends View {

    /**
     * 门、楼梯等特殊图块PNG源图片资源
     */
    Bitmap doorBitmap;

    /**
     * 地图Canvas绘制元素
     */
    ScreenLayout layout;

    /**
     * 地图和特殊图块图片在画布上的源区域和目标区域
     */
    Rect destRect;   // 绘制到画布的目标区域
    Rect closedDoorSrcRect;  // 关闭的门
    Rect doorSrcRect;  // 开启的门
    Rect wallSrcRect;  // 墙
    Rect stairsSrcRect; // 楼梯
    Rect specialSrcRect; // 特殊道具

    /**
     * 楼层index
     */
    int floor = 0;

    Context context;

    public DoorView(Context context) {
        super(context);
        this.context = context;
        layout = new ScreenLayout(context);

        // 加载特殊图块图片并初始化源区域
        doorBitmap = loadAsset("door.png");
        destRect = new Rect();
        closedDoorSrcRect = new Rect();
        doorSrcRect = new Rect();
        wallSrcRect = new Rect();
        stairsSrcRect = new Rect();
        specialSrcRect = new Rect();

        // 初始化特殊图块源图片资源区域
        closedDoorSrcRect.left = 0;
        // The sheet is taken as 4-by-4, and these four cells run along its second row; a 128x128
        // sheet gives y 32 to 64 and x ranges 0-32, 32-64, 64-96 and 96-128 in turn.
        closedDoorSrcRect.right = doorBitmap.getWidth() /4;
        closedDoorSrcRect.top = doorBitmap.getHeight() /4;
        closedDoorSrcRect.bottom = doorBitmap.getHeight()*2 /4;

        doorSrcRect.left = doorBitmap.getWidth() /4;
        doorSrcRect.right = doorBitmap.getWidth()*2 /4;
        doorSrcRect.top = doorBitmap.getHeight() /4;
        doorSrcRect.bottom = doorBitmap.getHeight()*2 /4;

        wallSrcRect.left = doorBitmap.getWidth()*2 /4;
        wallSrcRect.right = doorBitmap.getWidth()*3 /4;
        wallSrcRect.top = doorBitmap.getHeight() /4;
        wallSrcRect.bottom = doorBitmap.getHeight()*2 /4;

        stairsSrcRect.left = doorBitmap.getWidth()*3 /4;
        stairsSrcRect.right = doorBitmap.getWidth()*4 /4;
        stairsSrcRect.top = doorBitmap.getHeight() /4;
        stairsSrcRect.bottom = doorBitmap.getHeight()*2 /4;

        specialSrcRect.left = doorBitmap.getWidth()*3 /4;
        // Top row, rightmost cell: the same x range as the stairs cell, one row higher.
        specialSrcRect.right = doorBitmap.getWidth()*4 /4;
        specialSrcRect.top = 0;
        specialSrcRect.bottom = doorBitmap.getHeight() /4;

        // 从HeroView读取楼层
        floor = HeroView.instance.floor;
    }

    /**
     * 从assets目录手动加载Bitmap图片资源
     * @param picName 图片文件名
     * @return 加载的Bitmap对象
     */
    private Bitmap loadAsset(String picName) {
        // Returns null on failure; an IOException is printed, not rethrown.
        Bitmap bitmap = null;
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open(picName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    int getTile(int row, int col) {
        // Index order is floor, row, column; an index outside the arrays throws
        // ArrayIndexOutOfBoundsException.
        return DoorMap.instance.layers[floor][row][col];
    }

    /**
     * 将指定图块置空并重绘
     */
    public void clearTile(int row, int col) {
        // Writes to the shared DoorMap data, so the cleared tile stays cleared for every reader.
        DoorMap.instance.layers[floor][row][col] = 0;
        // Redraws so the emptied cell disappears on the next frame.
        invalidate();
    }

    /**
     * 绘制特殊图块
     * @param canvas 画布对象
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 初始化画笔
        Paint mapPaint = new Paint();
        mapPaint.setAntiAlias(true);

        // 绘制11 * 11地图
        for (int i = 0; i < 11; i++) {
            // i is the row and j the column; the grid is shifted 5 of the 16 screen columns to the
            // right.
            for (int j = 0; j < 11; j++) {
                // 绘制门
                if (DoorMap.instance.layers[floor][i][j] == 1) {
                    // Multiplying before dividing spreads the rounding so neighbouring tiles share
                    // edges: a width of 1000 gives column 0 from 312 to 375 and column 1 from 375
                    // to 437.
                    destRect.left = layout.getScreenWidth() * (j + 5) / 16;
                    destRect.right = layout.getScreenWidth() * (j + 6) / 16;
                    // Rows split the usable height the same way: 1000 gives row 0 from 0 to 90 and
                    // row 1 from 90 to 181.
                    destRect.top = layout.getUsableHeight() * i / 11;
                    destRect.bottom = layout.getUsableHeight() * (i + 1) / 11;
                    canvas.drawBitmap(doorBitmap, closedDoorSrcRect, destRect, mapPaint);
                }
                // 绘制开启的门
                else if (DoorMap.instance.layers[floor][i][j] == 2) {
                    destRect.left = layout.getScreenWidth() * (j + 5) / 16;
                    destRect.right = layout.getScreenWidth() * (j + 6) / 16;
                    destRect.top = layout.getUsableHeight() * i / 11;
                    destRect.bottom = layout.getUsableHeight() * (i + 1) / 11;
                    canvas.drawBitmap(doorBitmap, doorSrcRect, destRect, mapPaint);
                }
                // 绘制墙
                else if (DoorMap.instance.layers[floor][i][j] == 3) {
                    destRect.left = layout.getScreenWidth() * (j + 5) / 16;
                    destRect.right = layout.getScreenWidth() * (j + 6) / 16;
                    destRect.top = layout.getUsableHeight() * i / 11;
                    destRect.bottom = layout.getUsableHeight() * (i + 1) / 11;
                    canvas.drawBitmap(doorBitmap, wallSrcRect, destRect, mapPaint);
                }
                // 绘制楼梯
                else if (DoorMap.instance.layers[floor][i][j] == 4) {
                    destRect.left = layout.getScreenWidth() * (j + 5) / 16;
                    destRect.right = layout.getScreenWidth() * (j + 6) / 16;
                    destRect.top = layout.getUsableHeight() * i / 11;
                    destRect.bottom = layout.getUsableHeight() * (i + 1) / 11;
                    canvas.drawBitmap(doorBitmap, stairsSrcRect, destRect, mapPaint);
                }
                // 绘制特殊道具
                else if (DoorMap.instance.layers[floor][i][j] == 5) {
                    destRect.left = layout.getScreenWidth() * (j + 5) / 16;
                    destRect.right = layout.getScreenWidth() * (j + 6) / 16;
                    destRect.top = layout.getUsableHeight() * i / 11;
                    destRect.bottom = layout.getUsableHeight() * (i + 1) / 11;
                    canvas.drawBitmap(doorBitmap, specialSrcRect, destRect, mapPaint);
                }
            }
        }
    }

    /**
     * 设置楼层
     * @param index 楼层索引
     */
    public void setFloor(int index) {
        // Switches the layer that onDraw, getTile and clearTile index, then redraws.
        floor = index;
        invalidate();
    }

}
