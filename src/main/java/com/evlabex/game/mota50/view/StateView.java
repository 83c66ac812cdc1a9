/*
 * Draws the left status panel, five cells wide on the game's 16-by-11 grid: a tiled background, an
 * orange frame, the floor, the level and the hero stats read from GameView.instance, key counts
 * with icons, the hero with two fixed equipment icons, and item icons gated by two static flags. A
 * thread started in the constructor posts a message every 50 ms to a Handler, whose update call
 * invalidates the view so it redraws with current values. onDetachedFromWindow interrupts that
 * thread to end the loop.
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
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.evlabex.game.mota50.R;

import java.io.IOException;
import java.io.InputStream;

public class StateView extends View{
	/*hero信息*/
	int hero_health = 1000;// 生命值
	int hero_attack = 50;// 攻击力
	int hero_defence = 50;// 防御力
	int hero_exp = 0;// 经验值
	int hero_money = 0;// 金钱
	int floor = 0;// 所在楼层
	
	/*状态栏背景图块*/
	int[][] map = {{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1},
			{1,1,1,1,1}};
	
	/*坐标*/
	int map_col;//列
	int map_row;//行
	
	/**
	 * Static, so every StateView shares it; while true, onDraw shows the item at column 0, row 4
	 * of item.png in the panel's bottom row at column 2.
	 */
	public static boolean isHaveViewer = false;
	/**
	 * Static as well; while true, onDraw shows the item at column 3, row 2 of item.png in the
	 * bottom row at column 1.
	 */
	public static boolean isHaveFly = false;
	
	
	/**
	 * 定时调用onDraw画面刷新
	 */
	Thread t = new Thread(){
		// Posts a redraw request about every 50 ms, roughly 20 frames per second, until
		// onDetachedFromWindow interrupts it.
		public void run(){
			// If the interrupt lands outside sleep, the flag stays set and the next sleep throws
			// at once, so the loop still returns.
			for(;;){
				h.sendEmptyMessage(1);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};
	
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the view; the
	 * message code sent by t is ignored.
	 */
	Handler h = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			update();
		}
	};
	
	int c1 = 0xFF0000FF;//蓝色
	int c2 = 0xFF888888;//灰色
	
	Context context;

	/*bitmap  */
	Bitmap map_src;
	Bitmap key_bitmap;
	Bitmap hero_bitmap;
	Bitmap equipment_bitmap;
	
	/*计算数据*/
	int singleW;
	int singleH;
	Rect src;
	Rect dst;
	Rect yellow_key_src;
	Rect blue_key_src;
	Rect red_key_src;
	Rect hero_src;
	/*辅助计算*/
	computerInfo info;
	
	/*语言调用*/
	String th;
	String floor_;
	String ba;
	String health_point;
	String attack_point;
	String defence_point;
	String exp_point;
	String money;
	
	public StateView(Context cont) {
		super(cont);
		context = cont;
		getTxtResource();
		info = new computerInfo(context);
		map_src = getImageFromAssetsFile("map_src.png");
		key_bitmap = getImageFromAssetsFile("key.png");
		hero_bitmap = getImageFromAssetsFile("hero.png");
		equipment_bitmap = getImageFromAssetsFile("item.png");
		// Integer division into 16 columns and 11 rows; with 1600 by 1100 each cell is 100 by 100,
		// and any remainder is dropped.
		singleW = info.getW()/(16);
		singleH = info.getH()/(11);
		src = new Rect();
		dst = new Rect();
		yellow_key_src = new Rect();
		blue_key_src = new Rect();
		red_key_src = new Rect();
		hero_src = new Rect();
        /*计算hero图片源*/
        hero_src.left = 0;
        // hero.png is cut into a 4-by-4 grid and only its top-left cell is drawn.
        hero_src.right = hero_bitmap.getWidth() / 4;
        hero_src.top = 0;
        hero_src.bottom = hero_bitmap.getHeight() / 4;
        /*计算钥匙图片源*/
        yellow_key_src.left = 0;
        // key.png is cut 4 by 4 as well; yellow, blue and red keys are the first three cells of
        // its top row.
        yellow_key_src.right = key_bitmap.getWidth() / 4;
        yellow_key_src.top = 0;
        yellow_key_src.bottom = key_bitmap.getHeight()/4;
        
        blue_key_src.left = key_bitmap.getWidth() / 4;
        blue_key_src.right = 2 * key_bitmap.getWidth() / 4;
        blue_key_src.top = 0;
        blue_key_src.bottom = key_bitmap.getHeight()/4;
        
        red_key_src.left = 2 * key_bitmap.getWidth() / 4;
        red_key_src.right = 3 * key_bitmap.getWidth() / 4;
        red_key_src.top = 0;
        red_key_src.bottom = key_bitmap.getHeight()/4;
        
		// A Thread can be started only once, so after onDetachedFromWindow interrupts it this view
		// has no refresh loop.
		t.start();
	}

	
	/**
	 * 从assets中读取图片，失败时返回null
	 */
	private Bitmap getImageFromAssetsFile(String mPicName) { 
	     Bitmap image = null; 
	     AssetManager am = getResources().getAssets(); 
	     try { 
	          InputStream is = am.open(mPicName); 
	          image = BitmapFactory.decodeStream(is); 
	          is.close(); 
	     } catch (IOException e) { 
	          e.printStackTrace();  
	     }  
	     return image; 
	}
	
	
	/**
	 *调用语言资源 
	 */
	private void getTxtResource(){
		th = context.getResources().getString(R.string.th);
		floor_ = context.getResources().getString(R.string.floor);
		ba = context.getResources().getString(R.string.ba);
		health_point = context.getResources().getString(R.string.health_point);
		attack_point = context.getResources().getString(R.string.attack_point);
		defence_point = context.getResources().getString(R.string.defence_point);
		exp_point = context.getResources().getString(R.string.exp_point);
		money = context.getResources().getString(R.string.money);
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		/*初始化画笔*/
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		
		/*绘制状态栏背景*/
		for(int i=0;i<11;i++){
			for(int j=0;j<5;j++){
				// map_src is treated as one row of 16 tiles, each source rect spanning the full
				// sheet height, so only indices 0 to 15 stay inside it; index 1 gives column 1 and
				// row 0.
				map_col = map[i][j]%16;
				map_row = map[i][j]/16;
	    		src.left = map_col*map_src.getWidth()/16;
	    		src.right = (map_col+1)*map_src.getWidth()/16;
	    		src.top = map_row*map_src.getHeight();
	    		src.bottom = (map_row+1)*map_src.getHeight();
	    		dst.left = j*singleW;
	    		dst.top = i*singleH;
	    		dst.right = (j+1)*singleW;
	    		dst.bottom = (i+1)*singleH;
	    		canvas.drawBitmap(map_src, src, dst, paint);
			}
		}
		
		/*绘制框边线*/
		paint.setColor(Color.argb(255, 204, 102, 0));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float len;
		// Frame thickness is 10 divided by the scaled density, so at a density of 2.0 it is 5
		// pixels wide.
		len = 10/metrics.scaledDensity;
		/*左*/
		canvas.drawRect(0, 0, len, info.getH(), paint);
		/*上*/
		canvas.drawRect(0, 0, 5*singleW, len, paint);
		/*下*/
		canvas.drawRect(0, info.getH()-len, 5*singleW, info.getH(), paint);
		/*右*/
		canvas.drawRect(5*singleW-len, 0, info.getW(), info.getH(), paint);
		
		/*绘制文字信息*/
		paint.setColor(Color.WHITE);
		// drawText takes y as the baseline, so this line sits on the bottom edge of row 0; the
		// stat lines below use 0.8 of this size.
		paint.setTextSize(singleH/metrics.scaledDensity);
		canvas.drawText(th+String.valueOf(GameView.instance.floor)+floor_, singleW, singleH, paint);
		/*Hero level*/
		canvas.drawText(new String("Lv")+GameView.instance.level, 3*singleW, singleH, paint);
		
		paint.setTextSize((float)(0.8*singleH/metrics.scaledDensity));
		canvas.drawText(health_point+" "+String.valueOf(GameView.instance.health_point), singleW, 2*singleH, paint);
		canvas.drawText(attack_point+" "+String.valueOf(GameView.instance.attack_point), singleW, (float)(2.7*singleH), paint);
		canvas.drawText(defence_point+" "+String.valueOf(GameView.instance.defend_point), singleW, (float)(3.4*singleH), paint);
		canvas.drawText(exp_point+" "+String.valueOf(GameView.instance.exp), singleW, (float)(4.1*singleH), paint);
		canvas.drawText(money+"   "+String.valueOf(GameView.instance.money), singleW, (float)(4.8*singleH), paint);
		
		/*绘制钥匙的数据*/
		canvas.drawText(String.valueOf(GameView.instance.count_of_yellow_keys)+ba,(float)(2.5*singleW),(float)(5.75 * singleH),paint);
		canvas.drawText(String.valueOf(GameView.instance.count_of_blue_keys)+ba,(float)(2.5*singleW),(float)(6.75 * singleH),paint);
		canvas.drawText(String.valueOf(GameView.instance.count_of_red_keys)+ba,(float)(2.5*singleW),(float)(7.75 * singleH),paint);
		
		
		
		/*绘制钥匙栏分隔线*/
		canvas.drawRect(singleW, 6.0f*singleH, 4*singleW, (float)(6*singleH+2.5),paint);
		// Each separator, this one and the ones around it, is 2.5 pixels tall, spans columns 1 to
		// 3 and starts at the bottom edge of a key row.
		canvas.drawRect(singleW, 7.0f*singleH, 4*singleW, (float)(7*singleH+2.5),paint);
		canvas.drawRect(singleW, 8.0f*singleH, 4*singleW, (float)(8*singleH+2.5),paint);
		
		/*绘制钥匙符号*/
		dst.left = singleW;
		dst.top = 5 * singleH;
		dst.right = 2 * singleW;
		dst.bottom = 6 * singleH;
		canvas.drawBitmap(key_bitmap, yellow_key_src, dst, paint);
		
		dst.left = singleW;
		dst.top = 6 * singleH;
		dst.right = 2 * singleW;
		dst.bottom = 7 * singleH;
		canvas.drawBitmap(key_bitmap, blue_key_src, dst, paint);
		
		dst.left = singleW;
		dst.top = 7 * singleH;
		dst.right = 2 * singleW;
		dst.bottom = 8 * singleH;
		canvas.drawBitmap(key_bitmap, red_key_src, dst, paint);
		
		/*绘制主角与装备*/
        dst.left = singleW;
        // 8.5 cells is truncated to int; with 100-pixel cells the hero spans 850 to 950.
        dst.top = (int) (8.5 * singleH);
        dst.right = 2 * singleW;
        dst.bottom = (int) (9.5 * singleH);
        canvas.drawBitmap(hero_bitmap, hero_src, dst, paint);
        
        // item.png is cut into 4 columns and 8 rows; this is column 1 of row 4, and the next icon
        // is column 0 of row 5, both drawn on every frame.
        src.left = equipment_bitmap.getWidth() / 4;
        src.top = (4 * equipment_bitmap.getHeight()) / 8;
        src.right = 2 * equipment_bitmap.getWidth() / 4;
        src.bottom = (5 * equipment_bitmap.getHeight()) / 8;

        dst.left = 2 * singleW;
        dst.top = (int) (8.5 * singleH);
        dst.right = 3 * singleW;
        dst.bottom = (int) (9.5 * singleH);
        canvas.drawBitmap(equipment_bitmap, src, dst, paint);
        
        src.left = 0;
        src.top = (5 * equipment_bitmap.getHeight()) / 8;
        src.right = equipment_bitmap.getWidth() / 4;
        src.bottom = (6 * equipment_bitmap.getHeight()) / 8;

        dst.left = 3 * singleW;
        dst.top = (int) (8.5 * singleH);
        dst.right = 4 * singleW;
        dst.bottom = (int) (9.5 * singleH);
        canvas.drawBitmap(equipment_bitmap, src, dst, paint);
        
        /*绘制已获得的道具*/
        if(isHaveFly){
        	src.left = (3 * equipment_bitmap.getWidth()) / 4;
            src.top = (2 * equipment_bitmap.getHeight()) / 8;
            src.right = 4 * equipment_bitmap.getWidth() / 4;
            src.bottom = (3 * equipment_bitmap.getHeight()) / 8;

            dst.left = singleW;
            dst.top = (int) (9.5 * singleH);
            dst.right = 2 * singleW;
            dst.bottom = (int) (10.5 * singleH);
            canvas.drawBitmap(equipment_bitmap, src, dst, paint);
        	
        }
        if(isHaveViewer){
        	src.left = 0;
            src.top = (4 * equipment_bitmap.getHeight()) / 8;
            src.right = equipment_bitmap.getWidth() / 4;
            src.bottom = (5 * equipment_bitmap.getHeight()) / 8;

            dst.left = 2 * singleW;
            dst.top = (int) (9.5 * singleH);
            dst.right = 3 * singleW;
            dst.bottom = (int) (10.5 * singleH);
            canvas.drawBitmap(equipment_bitmap, src, dst, paint);
        }
		
	}
	
	/**
	 * 请求重绘画面
	 */
	public void update(){
		// Only marks the view for redraw; the Handler calls this on its own thread at each 50 ms
		// tick.
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Ends the refresh thread, which would otherwise keep posting messages after the view
		// leaves its window.
		t.interrupt();
	}
}
