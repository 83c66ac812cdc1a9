/*
 * Draws an overlay listing the four entries of one shop, cut from an asset sheet chosen by locale.
 * setSelected picks a row of the sheet, turns on the shared static visibility flag and requests a
 * redraw. onDraw then paints a black panel and stacks the four column slices of that row one tile
 * apart.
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

import com.evlabex.game.mota50.support.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ShopItemView extends View {
	/**
	 * this view displays the items of the selected shop
	 */
	public static boolean visible=false;
	Rect srcRect;
	Rect dstRect;
	Bitmap itemBitmap;
	ScreenLayout layout;
	Context context;
	int selected=0;	// 1-based row of the item sheet

	public ShopItemView(Context context) {
		super(context);
		this.context = context;
		layout = new ScreenLayout(context);
		String language=Locale.getDefault().getLanguage();
		String country=Locale.getDefault().getCountry().toLowerCase();
		//default is english
		String bitmapName = "shop_item_en.png";
		// zh-CN gets the simplified sheet and zh-TW the hk sheet; other zh regions keep the
		// English sheet.
		if("zh".equals(language)){
			if("cn".equals(country)){
				bitmapName = "shop_item_zh.png";
			}else if("tw".equals(country)){
				bitmapName = "shop_item_hk.png";
			}
		}else if("ja".equals(language)){
			bitmapName = "shop_item_ja.png";
		}
		itemBitmap=loadBitmap(bitmapName);
		dstRect = new Rect();
		srcRect = new Rect();
	}
	
	/**
	 * Returns null when opening or reading the asset throws IOException, after printing the stack
	 * trace.
	 */
	private Bitmap loadBitmap(String filename){
		AssetManager assetmanager = this.getResources().getAssets();
		InputStream is;
		Bitmap bitmap = null;
		try {
			is = assetmanager.open(filename);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		return bitmap;
	}
	
	public void setSelected(int index){
		selected = index;
		visible = true;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(visible){			
			Paint paint = new Paint();
			paint.setAntiAlias(false);
			paint.setColor(Color.BLACK);
			canvas.drawRect(layout.getScreenWidth()/2, 2*layout.tileSize,layout.getScreenWidth()/2+DisplayUtils.dpToPx(context, 160f), 8*layout.tileSize, paint);
			for(int i=0;i<4;i++){
				srcRect.left=itemBitmap.getWidth()*i/4;
				srcRect.right=itemBitmap.getWidth()*(i+1)/4;
				// The sheet has ten rows; selected 3 on a 500-pixel-high sheet gives source rows
				// 100 to 150.
				srcRect.top=itemBitmap.getHeight()*(selected-1)/10;
				srcRect.bottom=itemBitmap.getHeight()*selected/10;
				dstRect.left=layout.getScreenWidth()/2+DisplayUtils.dpToPx(context, 20f);
				dstRect.right=layout.getScreenWidth()/2+DisplayUtils.dpToPx(context, 140f);
				// Entry i sits in tile row i+3, so the four entries fill rows 3 to 6 inside the
				// panel spanning rows 2 to 8.
				dstRect.top=layout.tileSize*(i+3);
				dstRect.bottom=layout.tileSize*(i+4);
				canvas.drawBitmap(itemBitmap, srcRect, dstRect, paint);
			}
			
		}
	}
}
