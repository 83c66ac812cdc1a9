/*
 * Draws the animated hero sprite and holds the hero's position, floor and stats as public fields,
 * with the newest instance kept in a static field. A background thread steps through four frames,
 * writes the source rectangle under a lock on it, and signals a handler that invalidates the view.
 * onDraw recomputes the target cell from row and col and draws under the same lock, and the thread
 * ends when the view is detached.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evlabex.game.mota50.data.Constant;
import com.evlabex.game.mota50.database.DataBaseUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 主View 用于显示地图 怪物 勇者信息
 * 
 */
public class GameView extends View {

	public static GameView instance;

	boolean right;

	public int col = 5;// x轴坐标
	public int row = 9;// y轴坐标
	public int floor = 0;// 层数

	public int health_point = 1000;// hp
	public int attack_point = Constant.INIT_ATTACK;// 攻击力
	public int defend_point = Constant.INIT_DEF;// 防御力
	public int exp = 0;// 经验
	public int money = 0;// 所持金币
	public int level = 0;// 勇者等级
	public int count_of_yellow_keys = Constant.INIT_red;
	public int count_of_blue_keys = Constant.INIT_red;
	public int count_of_red_keys = Constant.INIT_red;
	public int count_of_special_keys = 0;

	public boolean isHaveCross = false;
	public boolean isHavaHeo = false;
	public boolean isPave = false;
	public int maxFloor = 0;

	
	public int dir = 0;// 方向

	boolean isMoving;// 是否在移动

	/**
	 * Runs until the view leaves its window; it cycles the four animation frames of the hero
	 * sprite in the current facing every 50 ms.
	 */
	Thread t;// 用于使勇者行动
	Handler h;
	Context context;
	computerInfo info;
	Bitmap bitmap;
	Rect src;
	Rect dst;

	public GameView(Context context) {
		super(context);// 调用父类的一个参数的构造函数
		// GameView2 reads GameView.instance.floor in its constructor, and Item and Shop read it on
		// every draw, so this view must be created before them.
		instance = this;

		isMoving = false;
		t = new Thread() {
			@Override
			public void run() {
				while (true) {
					for (int i = 0; i < 4; i++) {
						// The lock keeps onDraw from using a rectangle whose edges come from two
						// different frames; with i=1 and dir=2 the source is the second quarter of
						// the width and the third quarter of the height.
						synchronized (src) {
							src.left = bitmap.getWidth() * i / 4;
							src.top = bitmap.getHeight() * dir / 4;
							src.right = bitmap.getWidth() * (i + 1) / 4;
							src.bottom = bitmap.getHeight() * (dir + 1) / 4;
						}
						h.sendEmptyMessage(1);
						try {
							sleep(50);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		};
		// Built with no looper argument, the handler is bound to the thread that constructs the
		// view, so update runs there and not on the animation thread.
		h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				update();
			}
		};
		this.context = context;
		info = new computerInfo(context);
		bitmap = this.getImageFromAssetsFile("hero.png");
		src = new Rect();
		dst = new Rect();

		src.left = 0;
		src.right = bitmap.getWidth() / 4;
		src.top = bitmap.getHeight() * dir / 4;
		src.bottom = bitmap.getHeight() * (dir + 1) / 4;

		// The width is split into 16 columns with the board starting at column 5, and the height
		// into 11 rows; col 5 and row 9 give left W*10/16, right W*11/16, top H*9/11 and bottom
		// H*10/11.
		dst.left = info.getW() * (col + 5) / 16;
		dst.right = info.getW() * (col + 6) / 16;
		dst.top = info.getH() * row / 11;
		dst.bottom = info.getH() * (row + 1) / 11;

		// Started last because run reads src, bitmap and h, all assigned above.
		t.start();
	}

	private Bitmap getImageFromAssetsFile(String string) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(string);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public void loadFromDatabase() {
		DataBaseUtils db = new DataBaseUtils(context);
		db.inti_hero();
	}

	/**
	 * 画图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setAntiAlias(true);

		dst.left = info.getW() * (col + 5) / 16;
		dst.right = info.getW() * (col + 6) / 16;
		dst.top = info.getH() * row / 11;
		dst.bottom = info.getH() * (row + 1) / 11;

		synchronized (src) {
			canvas.drawBitmap(bitmap, src, dst, p);
		}
	}

	/**
	 * 设置勇者朝向
	 * 
	 * @param dir
	 */
	public void setDirection(int dir) {
		// No invalidate is needed here: the thread reads dir on every frame, so the new facing
		// appears within one 50 ms step.
		this.dir = dir;
	}

	/**
	 * 切换到其他层
	 * 
	 * @param floor
	 *            切换到的层
	 */
	public void setFloor(int floor) {
		this.floor = floor;
		this.invalidate();
	}

	/**
	 * 设置勇者位置
	 * 
	 * @param row
	 *            y坐标
	 * @param col
	 *            x坐标
	 */
	public void setPosition(int row, int col) {
		this.row = row;
		this.col = col;
		invalidate();
	}

	public void update() {
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		t.interrupt();
	}

}
