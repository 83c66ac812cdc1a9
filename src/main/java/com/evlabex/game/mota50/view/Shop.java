/*
 * Draws the shop tiles of the floor GameView.instance is on, read from the 11 by 11 code grid in
 * Shops.instance, and reports the shop code at a cell. A nonzero code picks sheet row code/4 and
 * column code%4 of an image cut into 4 by 4 tiles.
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

import com.evlabex.game.mota50.data.Shops;

import java.io.IOException;
import java.io.InputStream;

/**
 * shop view 其中包含着各个商店
 * 
 */
public class Shop extends View {

	Context context;
	computerInfo info;
	Bitmap bitmap;
	Rect shop_rect;
	Rect dst;

	public Shop(Context context) {
		super(context);
		info = new computerInfo(context);
		bitmap = this.getImageFromAssetsFile("shop.png");
		dst = new Rect();
		shop_rect = new Rect();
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

	public int isShop(int row, int col) {// 判断在row行col列是否是商店
		/**
		 * 是不是某商店的编码
		 */
		return Shops.instance.shops_location[GameView.instance.floor][row][col];

	}

	/**
	 * 画图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setAntiAlias(true);

		for (int i = 0; i < 11; i++) {// 分别将图片往指定位置描绘
			for (int j = 0; j < 11; j++) {
				// For code 6 the tile is row 1, column 2: from half to three quarters of the width
				// and from a quarter to half of the height. Only code 0 makes both parts zero, so
				// only that code is skipped.
				int row = Shops.instance.shops_location[GameView.instance.floor][i][j] / 4;
				int col = Shops.instance.shops_location[GameView.instance.floor][i][j] % 4;
				if (row != 0 || col != 0) {
					/**
					 * 设置要显示的商店
					 */
					shop_rect.left = bitmap.getWidth() * col / 4;
					shop_rect.right = bitmap.getWidth() * (col + 1) / 4;
					shop_rect.top = bitmap.getHeight() * row / 4;
					shop_rect.bottom = bitmap.getHeight() * (row + 1) / 4;
					/**
					 * 描绘的目的地
					 */
					dst.left = info.getW() * (j + 5) / 16;
					dst.right = info.getW() * (j + 6) / 16;
					dst.top = info.getH() * i / 11;
					dst.bottom = info.getH() * (i + 1) / 11;

					canvas.drawBitmap(bitmap, shop_rect, dst, p);
				}

			}

		}
	}

}
