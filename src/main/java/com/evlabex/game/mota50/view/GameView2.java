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

import com.evlabex.game.mota50.data.Monsters;

import java.io.IOException;
import java.io.InputStream;

/**
 * 此view用于显示怪物
 * 
 */
public class GameView2 extends View {

	/**
	 * The floor is copied from GameView.instance once, at construction; after that only setFloor
	 * changes it.
	 */
	boolean isMoving = false;// 是否在移动
	int dir = 0;// 朝向
	int floor = 0;// 层数
	int action = 0;// 图片在的位置

	/**
	 * Cycles action through 0..3 every 200 ms, until the view leaves its window, and has each
	 * frame posted to the handler so onDraw runs on the view thread.
	 */
	Thread t = new Thread() {// 让怪物动起来
		@Override
		public void run() {
			while (true) {
				for (int i = 0; i < 4; i++) {
					action = i;
					h.sendEmptyMessage(1);
					try {
						sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}

		}
	};
	Context context;
	computerInfo info;
	Rect monster_src;
	Bitmap monster_bitmap;
	Rect dst;

	public static final int numberOfMonster = 80;// 怪物总数

	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			update();
		}
	};

	public GameView2(Context context) {
		super(context);
		this.context = context;

		info = new computerInfo(context);

		monster_src = new Rect();
		monster_bitmap = this.getImageFromAssetsFile("monster.png");

		dst = new Rect();
		floor = GameView.instance.floor;

		t.start();
	}

	/**
	 * 从assets中取的图片
	 * 
	 * @param file_name
	 *            图片名称
	 * @return 返回一个Bitmap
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
	 * 给出所在位置是否有怪物
	 * 
	 * @param row
	 *            y坐标
	 * @param col
	 *            x坐标
	 * @return
	 */
	public int isMonster(int row, int col) {
		// Returns the monster code at the cell, with 0 meaning no monster. row and col are not
		// checked, so they must be inside the floor's grid.
		return Monsters.instance.monsters_location[floor][row][col];
	}

	/**
	 * Returns a flag array indexed by monster code, with 1 where that code appears on the current
	 * floor.
	 */
	public int[] kindsOfMonster() {
		/*
		 * 存有存在哪些怪物
		 */
		int kinds[] = new int[numberOfMonster];
		// 初始化数组
		for (int i = 0; i < numberOfMonster; i++) {
			kinds[i] = 0;
		}
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				// 判断那个位置有怪物则将相对应的数组位置置为1
				if (Monsters.instance.monsters_location[floor][i][j] != 0) {
					kinds[Monsters.instance.monsters_location[floor][i][j]] = 1;
				}
			}
		}

		return kinds;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setAntiAlias(true);
		// 根据怪物的位置矩阵描绘怪物
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {

				if (Monsters.instance.monsters_location[floor][i][j] != 0) {
					/*
					 * 画图 选取要显示的图片区域
					 */
					monster_src.left = action * monster_bitmap.getWidth() / 4;
					monster_src.right = (action + 1) * monster_bitmap.getWidth() / 4;
					// monster.png holds numberOfMonster rows, one per code, with four frames
					// across. With a sheet height of 800, code 3 uses y 30..40.
					monster_src.top = Monsters.instance.monsters_location[floor][i][j] * monster_bitmap.getHeight() / numberOfMonster;
					monster_src.bottom = (Monsters.instance.monsters_location[floor][i][j] + 1) * monster_bitmap.getHeight()
							/ numberOfMonster;

					/*
					 * 怪物放哪 将要显示的图片放在什么位置
					 */
					dst.left = info.getW() * (j + 5) / 16;
					dst.right = info.getW() * (j + 6) / 16;
					dst.top = info.getH() * i / 11;
					dst.bottom = info.getH() * (i + 1) / 11;

					canvas.drawBitmap(monster_bitmap, monster_src, dst, p);
				}
			}
		}

	}

	/**
	 * 移除已被打死怪物 以免重新描绘
	 * 
	 * @param row
	 * @param col
	 */
	public void removeMonster(int row, int col) {
		// This writes to the shared Monsters table, so the removal lasts for that floor after
		// leaving and coming back.
		Monsters.instance.monsters_location[floor][row][col] = 0;
		invalidate();
	}

	/**
	 * 设置楼层
	 * 
	 * @param floor
	 *            楼层
	 */
	public void setFloor(int floor) {
		this.floor = floor;
		this.invalidate();
	}

	/*
	 * 自定义的刷新函数
	 */
	public void update() {
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		t.interrupt();
	}

}
