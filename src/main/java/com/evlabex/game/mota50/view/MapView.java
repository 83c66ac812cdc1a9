package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.evlabex.game.mota50.map.TileMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the floor's 11 by 11 tile grid from a sheet 16 tiles wide, offset five cells right.
 */
public class MapView extends View {
    ScreenLayout screen;
    Bitmap tileBitmap;
    int floorColor = Color.GRAY;
    int wallColor = Color.BLUE;
    Context context;
    int cellWidth;
    int cellHeight;
    Rect srcRect;
    Rect dstRect;
    
    /**
     * Replaced in the constructor by the current floor's data, so these values are never drawn.
     */
    int[][] grid = new int[][] {
    	{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 1},
        {1, 1, 1, 1, 1, 6, 1, 1, 1, 6, 1},
        {1, 1, 1, 6, 1, 6, 1, 1, 1, 6, 1},
        {6, 1, 6, 6, 1, 6, 6, 6, 1, 6, 1},
        {1, 1, 1, 6, 1, 1, 1, 1, 1, 6, 1},
        {1, 1, 1, 6, 1, 6, 6, 6, 6, 6, 1},
        {6, 1, 6, 6, 1, 1, 1, 1, 1, 1, 1},
        {1, 1, 1, 6, 6, 1, 6, 6, 6, 1, 6},
        {1, 1, 1, 6, 1, 1, 1, 6, 1, 1, 1},
        {1, 1, 1, 6, 1, 1, 1, 6, 1, 1, 1}
    };
	int tileX;
	int tileY;
    
    public MapView(Context context) {
        super(context);
        this.context = context;
        screen = new ScreenLayout(context);
        
        // Load the source tile from the assets folder
        tileBitmap = loadBitmap("map_src.png");
        
        // Calculate cell width and height based on screen size and grid dimensions
        cellWidth = screen.getScreenWidth() / 16;
        cellHeight = screen.getUsableHeight() / 11;
        
        // Initialize rectangles
        srcRect = new Rect();
        dstRect = new Rect();
        
        // Holds the array itself, so later edits to TileMap for this floor show without
        // reloading.
        grid = TileMap.instance.tiles[HeroView.instance.floor];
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
    
    public void loadMap() {
    	grid = TileMap.instance.tiles[HeroView.instance.floor];
    	invalidate();
    }
    
    public void resetMap() {
    	grid = TileMap.instance.tiles[HeroView.instance.floor];
        invalidate();
    }
    
    public boolean isPassable(int row, int column) {
    	// Cells off the grid report not passable.
    	if (row >= 11 || column >= 11 || row < 0 || column < 0) {
    		return false;
    	}
        // Only tile value 11, the floor, can be walked on.
        return grid[row][column] == 11;
    }
    
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Draw the grid using tiles from the source tile
        for (int r = 0; r < 11; r++) {
            for (int c = 0; c < 11; c++) {
                // Calculate source rectangle based on tile position in the source tile
            	tileX = grid[r][c] % 16;
            	tileY = grid[r][c] / 16;
                srcRect.left = tileX * tileBitmap.getWidth() / 16;
                srcRect.right = (tileX + 1) * tileBitmap.getWidth() / 16;
                // Each sheet row is the full bitmap height, so only values below 16 land on the
                // sheet.
                srcRect.top = tileY * tileBitmap.getHeight();
                srcRect.bottom = (tileY + 1) * tileBitmap.getHeight();

                // Calculate destination rectangle based on cell position
                dstRect.left = cellWidth * (c + 5);
                dstRect.top = cellHeight * r;
                dstRect.right = cellWidth * (c + 6);
                dstRect.bottom = cellHeight * (r + 1);

                // Draw the tile from the source tile onto the canvas at the destination position
                canvas.drawBitmap(tileBitmap, srcRect, dstRect, paint);
            }
        }
	}
}
