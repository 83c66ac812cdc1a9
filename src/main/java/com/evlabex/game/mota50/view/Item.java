/*
 * Draws the items of the floor GameView.instance is on, read from the 11 by 11 code grid in
 * Items.instance, and clears a cell once its item is picked up. Code 0 is an empty cell; any other
 * code selects one cell of a sprite sheet of 8 rows by 4 columns.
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

import com.evlabex.game.mota50.data.Items;

import java.io.IOException;
import java.io.InputStream;

public class Item extends View {

	public static final int item_row = 8;
	public static final int item_col = 4;

	Context context;
	computerInfo info;

	Bitmap item_bitmap;
	Rect dst;
	Rect item_rect;

	public Item(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);

		item_bitmap = this.getImageFromAssetsFile("item.png");
		dst = new Rect();
		item_rect = new Rect();

	}

	/**
	 * Zeroing the cell on the hero's current floor hides the item on the next draw and also makes
	 * isItem report 0 there.
	 */
	public void dismiss(int row, int col) {
		/**
		 * 捡起物品之后使其消失
		 */
		Items.instance.item_location[GameView.instance.floor][row][col] = 0;
		invalidate();
	}

	private Bitmap getImageFromAssetsFile(String file_name) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(file_name);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 给出是否有物品的编码
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public int isItem(int row, int col) {
		// Returns the raw code; 0 means no item is on this cell.
		return Items.instance.item_location[GameView.instance.floor][row][col];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);

		/**
		 * 按照要求画图
		 */
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				// Code 9 gives sheet row 2 and column 1; row and col are both 0 only for code 0,
				// so that is the only code skipped.
				int row = Items.instance.item_location[GameView.instance.floor][i][j] / item_col;
				int col = Items.instance.item_location[GameView.instance.floor][i][j] % item_col;
				if (row != 0 || col != 0) {
					item_rect.left = item_bitmap.getWidth() * col / item_col;
					item_rect.right = item_bitmap.getWidth() * (col + 1) / item_col;
					item_rect.top = item_bitmap.getHeight() * row / item_row;
					item_rect.bottom = item_bitmap.getHeight() * (row + 1) / item_row;
					dst.left = info.getW() * (j + 5) / 16;
					dst.right = info.getW() * (j + 6) / 16;
					dst.top = info.getH() * i / 11;
					dst.bottom = info.getH() * (i + 1) / 11;

					canvas.drawBitmap(item_bitmap, item_rect, dst, p);
				}
			}
		}

	}

}
