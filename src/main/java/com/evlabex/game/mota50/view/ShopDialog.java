/*
 * Draws a shop menu as a black panel starting at the middle of the screen width, with four entry
 * images stacked inside it. The image sheet is chosen by locale. openShopDialog sets which shop
 * row to show and sets the static isShow flag, which onDraw checks before drawing anything.
 */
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

import com.evlabex.game.mota50.tools.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 商店资料的包装
 * 
 */
public class ShopDialog extends View {

	Context context;
	computerInfo info;
	Bitmap shop_item_bitmap;
	Rect dst;
	Rect shop_item_rect;
	/**
	 * Static, so the shown state is shared by every instance.
	 */
	public static boolean isShow;
	int whichShop = 0;

	public ShopDialog(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		Locale l = Locale.getDefault();
		String file_name = "shop_item_en.png";
		// 设定语言
		String lang = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		// Chinese with country cn uses the zh sheet, with tw the hk sheet, and Japanese uses the
		// ja sheet; every other locale, including Chinese with any other country, keeps the en
		// sheet.
		if ("zh".equals(lang)) {
			if ("cn".equals(country)) {
				file_name = "shop_item_zh.png";
			} else if ("tw".equals(country)) {
				file_name = "shop_item_hk.png";
			}
		} else if ("ja".equals(lang)) {
			file_name = "shop_item_ja.png";
		}
		shop_item_bitmap = this.getImageFromAssetsFile(file_name);
		dst = new Rect();
		shop_item_rect = new Rect();
	}

	/**
	 * 从file中获取Bitmap对象
	 * 
	 * @param file_name
	 * @return
	 */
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
	 * 画图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isShow) {
			return;
		}
		Paint p = new Paint();
		p.setAntiAlias(false);
		/**
		 * 商店界面左右与Screen view保持一定差距
		 */
		p.setColor(Color.BLACK);
		canvas.drawRect(info.getW() / 2, 2 * info.single, info.getW() / 2 + Util.setIPx(context, 160.0f), 8 * info.single, p);

		for (int i = 0; i < 4; i++) {
			/**
			 * 测量要使用的图片区域
			 */
			shop_item_rect.left = shop_item_bitmap.getWidth() * i / 4;
			shop_item_rect.right = shop_item_bitmap.getWidth() * (i + 1) / 4;
			// Each shop is one of 10 sheet rows, and each of its 4 entries is one column.
			// whichShop 3 takes the rows from 2/10 to 3/10 of the height, and column i is drawn in
			// the vertical slot from info.single*(i+3) to info.single*(i+4).
			shop_item_rect.top = shop_item_bitmap.getHeight() * (whichShop - 1) / 10;
			shop_item_rect.bottom = shop_item_bitmap.getHeight() * (whichShop) / 10;
			/**
			 * 画图
			 */
			dst.left = info.getW() / 2 + Util.setIPx(context, 20.0f);
			dst.right = info.getW() / 2 + Util.setIPx(context, 140.0f);
			dst.top = info.single * (i + 3);
			dst.bottom = info.single * (i + 4);
			canvas.drawBitmap(shop_item_bitmap, shop_item_rect, dst, p);
		}
	}

	/**
	 * 打开shop 通过whichShop来控制是打开哪一个商店
	 * 
	 * @param whichShop
	 */
	public void openShopDialog(int whichShop) {
		/**
		 * 决定显示哪一个商店 只需变动shop_item_rect 即可变动图片选取
		 */
		this.whichShop = whichShop;
		isShow = true;
		invalidate();

	}

}
