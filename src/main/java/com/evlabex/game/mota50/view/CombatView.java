/*
 * Draws either the battle screen or a reward banner after a fight, chosen by combatMode. The
 * constructor works out tile sizes from ScreenLayout, loads the map, hero and monster sheets from
 * assets, and fixes the hero and backdrop source cells. onDraw then paints tiles, portraits,
 * orange frames and white text on a 16-by-11 grid. Hero and monster stats and the monster frame
 * are public static fields, so onDraw shows whatever values were last assigned to them anywhere.
 * setCombatView switches the mode and asks for a redraw.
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
import android.util.DisplayMetrics;
import android.view.View;

import com.evlabex.game.mota50.R;

import java.io.IOException;
import java.io.InputStream;

public class CombatView extends View {

    /**
     * 当前英雄HP，攻击和防御力变化值的静态变量
     */
    public static int heroHealth;
    public static int heroAttack;
    public static int heroDefence;

    /**
     * 怪物HP、攻击力和防御力、图片帧索引的静态变量
     */
    public static int monsterHealth;
    public static int monsterAttack;
    public static int monsterDefence;
    /**
     * Row index into the monster sheet, which onDraw splits vertically into 80 equal bands; it
     * starts at the top band.
     */
    public static int monsterFrame = 0;

    ScreenLayout layout;
    /**
     * Width is one sixteenth of the screen width and height one eleventh of the usable height,
     * both by integer division, so the grid can end a few pixels before the screen edge.
     */
    int tileWidth, tileHeight;
    /**
     * destRect is reused for every tile and sprite in onDraw, so each draw sets all four of its
     * edges before using it.
     */
    Rect mapSrcRect, destRect, heroSrcRect, monsterSrcRect;
    Bitmap mapBitmap, monsterBitmap, heroBitmap;
    float scale = 100;

    /**
     * 状态栏元素的字符串资源变量
     */
    String heroTitle;
    String floorLabel;
    String itemLabel;
    String healthLabel;
    String attackLabel;
    String defenceLabel;
    String expLabel;
    String moneyLabel;
    String victoryText;

    /**
     * 战斗模式变量:1.战斗中模式; 2.战斗完成模式
     */
    int combatMode;

    Context context;

    /**
     * 设置战斗模式
     *
     * @param mode 战斗状态
     */
    public void setCombatView(int mode) {
        // Only 1 (battle) and 2 (finished) draw anything beyond the base view; invalidate makes
        // the framework call onDraw again with the new mode.
        combatMode = mode;
        invalidate();
    }

    public CombatView(Context context) {
        super(context);
        this.context = context;
        // Must follow the context assignment above, because getTxtResource reads resources through
        // that field.
        getTxtResource();
        layout = new ScreenLayout(context);
        // Example: a 1920-pixel-wide screen gives 120-pixel columns, and a usable height of 1000
        // gives 90-pixel rows (1000 / 11 with the remainder dropped).
        tileWidth = layout.getScreenWidth() / 16;
        tileHeight = layout.getUsableHeight() / 11;

        // 加载地图、怪物和英雄图片资源
        mapBitmap = loadAsset("map_src.png");
        heroBitmap = loadAsset("hero.png");
        monsterBitmap = loadAsset("monster.png");

        // 初始化源区域和目标区域
        mapSrcRect = new Rect();
        destRect = new Rect();
        heroSrcRect = new Rect();
        monsterSrcRect = new Rect();

        // 设置英雄图片源区域
        heroSrcRect.left = 0;
        heroSrcRect.top = 0;
        // Top-left cell of the sheet taken as a 4-by-4 grid; a 128x128 sheet gives 0,0 to 32,32.
        heroSrcRect.right = heroBitmap.getWidth() / 4;
        heroSrcRect.bottom = heroBitmap.getHeight() / 4;

        // 设置地图图片源区域
        mapSrcRect.left = mapBitmap.getWidth() / 16;
        // Second of 16 equal-width strips over the sheet's full height; a 512-pixel-wide sheet
        // gives x 32 to 64. Every backdrop tile on this screen stretches this one strip.
        mapSrcRect.right = mapBitmap.getWidth() * 2 / 16;
        mapSrcRect.top = 0;
        mapSrcRect.bottom = mapBitmap.getHeight();
    }

    /**
     * 从assets目录手动加载Bitmap图片资源
     * @param picName 图片文件名
     * @return 加载的Bitmap对象
     */
    private Bitmap loadAsset(String picName) {
        // Returns null on failure: an IOException is only printed, and decodeStream itself yields
        // null for data it cannot decode.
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

    /**
     * 获取状态栏文字信息
     */
    private void getTxtResource() {
        // Reads nine strings into fields once; onDraw then joins the cached stat, exp, money and
        // victory text without further resource lookups.
        heroTitle = context.getResources().getString(R.string.th);
        floorLabel = context.getResources().getString(R.string.floor);
        itemLabel = context.getResources().getString(R.string.ba);
        healthLabel = context.getResources().getString(R.string.health_point);
        attackLabel = context.getResources().getString(R.string.attack_point);
        defenceLabel = context.getResources().getString(R.string.defence_point);
        expLabel = context.getResources().getString(R.string.exp_point);
        moneyLabel = context.getResources().getString(R.string.money);
        victoryText = context.getResources().getString(R.string.victor_txt);
    }

    /**
     * 绘制战斗地图
     * @param canvas 画布对象
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Battle in progress. A new Paint is built each draw, and items are painted in order:
        // tiles, sprites, frames, then text, so later items sit on top.
        if (combatMode == 1)// 战斗中模式
        {

            Paint mapPaint = new Paint();
            mapPaint.setAntiAlias(false);

            // 绘制7行11列地图
            for (int row = 2; row < 9; row++) {
                // Rows 2 to 8 and columns 5 to 15 form the 7-by-11 backdrop; columns 0 to 4 are
                // not painted by this view.
                for (int col = 5; col < 16; col++) {
                    destRect.left = tileWidth * col;
                    destRect.right = tileWidth * (col + 1);
                    destRect.top = tileHeight * row;
                    destRect.bottom = tileHeight * (row + 1);
                    canvas.drawBitmap(mapBitmap, mapSrcRect, destRect, mapPaint);
                }
            }

            // 绘制英雄
            destRect.left = tileWidth*6;
            // The hero portrait spans columns 6 to 9 and rows 2.5 to 5.5, a 3-by-3 tile area; the
            // int casts cut the half rows to whole pixels.
            destRect.right = tileWidth*9;
            destRect.top = (int) (2.5*tileHeight);
            destRect.bottom = (int)(5.5*tileHeight);
            canvas.drawBitmap(heroBitmap, heroSrcRect, destRect, mapPaint);

            // 绘制英雄面板
            mapPaint.setColor(Color.argb(255, 204, 102, 0));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Frame thickness in pixels falls as the text scale rises: scaledDensity 2.0 gives 2.5
            // pixels and 1.0 gives 5.
            float rectWidth = 5/(dm.scaledDensity);
            // These four rectangles are the left, top, right and bottom edges of the hero frame;
            // the side edges sit inside the portrait area and the top and bottom edges sit just
            // outside it.
            canvas.drawRect(tileWidth*6, 2.5f*tileHeight - rectWidth , tileWidth*6 + rectWidth, 5.5f*tileHeight + rectWidth, mapPaint);
            canvas.drawRect(tileWidth*6, 2.5f*tileHeight - rectWidth , tileWidth*9, 2.5f*tileHeight, mapPaint);
            canvas.drawRect(tileWidth*9 - rectWidth, (float) (2.5*tileHeight - rectWidth), tileWidth*9, (float) (5.5*tileHeight), mapPaint);
            canvas.drawRect(tileWidth*6, 5.5f*tileHeight, tileWidth*9, 5.5f*tileHeight + rectWidth, mapPaint);

            // 绘制怪物面板
            canvas.drawRect(tileWidth*12, 2.5f*tileHeight - rectWidth , tileWidth*12 + rectWidth, 5.5f*tileHeight + rectWidth, mapPaint);
            // The same frame shape around columns 12 to 15, where the monster portrait goes.
            canvas.drawRect(tileWidth*12, 2.5f*tileHeight - rectWidth , tileWidth*15, 2.5f*tileHeight, mapPaint);
            canvas.drawRect(tileWidth*15 - rectWidth, (float) (2.5*tileHeight - rectWidth ) , tileWidth*15, (float) (5.5*tileHeight), mapPaint);
            canvas.drawRect(tileWidth*12, 5.5f*tileHeight , tileWidth*15, 5.5f*tileHeight + rectWidth, mapPaint);

            // 绘制怪物
            monsterSrcRect.left = 0;
            // Reads band monsterFrame from the sheet's first quarter-width column; with a
            // 2560-pixel-tall sheet each band is 32 pixels, so frame 3 reads y 96 to 128.
            monsterSrcRect.right = monsterBitmap.getWidth()/4;
            monsterSrcRect.top = monsterBitmap.getHeight()*monsterFrame/80;
            monsterSrcRect.bottom = monsterBitmap.getHeight()*(monsterFrame+1)/80;
            // The monster is inset within its frame, spanning columns 12.3 to 14.7 and rows 2.8 to
            // 5.1.
            destRect.left = (int) (tileWidth*12.3);
            destRect.right = (int) (tileWidth*14.7);
            destRect.top = (int) (2.8*tileHeight);
            destRect.bottom = (int)(5.1*tileHeight);
            canvas.drawBitmap(monsterBitmap, monsterSrcRect, destRect, mapPaint);

            // 绘制状态栏
            float width = 10/(dm.scaledDensity);
            // Outer frame around the whole 7-by-11 backdrop, twice as thick as the portrait
            // frames.
            canvas.drawRect(tileWidth*5, tileHeight*2 - width, tileWidth*5+width, tileHeight*9 + width, mapPaint);
            canvas.drawRect(tileWidth*5, tileHeight*2 - width, tileWidth*16, tileHeight*2, mapPaint);
            canvas.drawRect(tileWidth*16-width, tileHeight*2 - width, tileWidth*16, tileHeight*9 + width, mapPaint);
            canvas.drawRect(tileWidth*5, tileHeight*9 , tileWidth*16, tileHeight*9 + width, mapPaint);
            mapPaint.setColor(Color.WHITE);
            float scaledDensity = dm.scaledDensity;
            // Two rows tall divided by scaledDensity; tileHeight 90 at scaledDensity 2.0 gives 90.
            // V and S stack in column 10, with baselines at rows 3 and 4, between the two
            // portraits.
            mapPaint.setTextSize(tileHeight * 2 / scaledDensity);
            canvas.drawText("V", tileWidth*10, tileHeight*3, mapPaint);
            canvas.drawText("S", tileWidth*10, tileHeight*4, mapPaint);
            // Smaller size for the six stat lines: 0.8 of a row, again divided by scaledDensity.
            mapPaint.setTextSize((float) (0.8*tileHeight / scaledDensity));

            // 绘制英雄属性
            canvas.drawText(""+ healthLabel+this.heroHealth, tileWidth*6, (float) (6.2*tileHeight), mapPaint);
            // Each line is a label with the number appended; baselines fall at rows 6.2, 7.2 and
            // 8.2 under the hero portrait.
            canvas.drawText(""+ attackLabel +this.heroAttack, tileWidth*6, (float) (7.2*tileHeight), mapPaint);
            canvas.drawText(""+ defenceLabel +this.heroDefence, tileWidth*6, (float) (8.2*tileHeight), mapPaint);

            // 绘制英雄属性框
            canvas.drawRect(tileWidth*6, 6.5f*tileHeight, tileWidth*9, (float) (6.5*tileHeight+2.5), mapPaint);
            // Bars 2.5 pixels tall at rows 6.5, 7.5 and 8.5 underline each stat line across
            // columns 6 to 9.
            canvas.drawRect(tileWidth*6, 7.5f*tileHeight, tileWidth*9, (float) (7.5*tileHeight+2.5), mapPaint);
            canvas.drawRect(tileWidth*6, 8.5f*tileHeight, tileWidth*9, (float) (8.5*tileHeight+2.5), mapPaint);

            // 绘制怪物属性
            canvas.drawText(""+ healthLabel +this.monsterHealth, tileWidth*12, (float) (6.2*tileHeight), mapPaint);
            // Monster stats use the same labels and baselines, starting in column 12.
            canvas.drawText(""+ attackLabel +this.monsterAttack, tileWidth*12, (float) (7.2*tileHeight), mapPaint);
            canvas.drawText(""+ defenceLabel +this.monsterDefence, tileWidth*12, (float) (8.2*tileHeight), mapPaint);

            // 绘制怪物属性框
            canvas.drawRect(tileWidth*12, 6.5f*tileHeight, tileWidth*15, (float) (6.5*tileHeight+2.5), mapPaint);
            canvas.drawRect(tileWidth*12, 7.5f*tileHeight, tileWidth*15, (float) (7.5*tileHeight+2.5), mapPaint);
            canvas.drawRect(tileWidth*12, 8.5f*tileHeight, tileWidth*15, (float) (8.5*tileHeight+2.5), mapPaint);

        }
        else if (combatMode == 2)
        {
			/*
			 * 战斗完成模式
			 */

            Paint mapPaint = new Paint();
            // Battle finished. Only a two-row strip of backdrop is painted (rows 4 and 5, columns
            // 5 to 15), framed the same way as the battle backdrop.
            mapPaint.setAntiAlias(false);

            // 绘制地图
            for (int row = 4; row < 6; row++) {
                for (int col = 5; col < 16; col++) {
                    destRect.left = tileWidth * col;
                    destRect.right = tileWidth * (col + 1);
                    destRect.top = tileHeight * row;
                    destRect.bottom = tileHeight * (row + 1);
                    canvas.drawBitmap(mapBitmap, mapSrcRect, destRect, mapPaint);
                }
            }

            // 绘制状态栏
            mapPaint.setColor(Color.argb(255, 204, 102, 0));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float rectWidth = 10/(dm.scaledDensity);
            canvas.drawRect(tileWidth*5, tileHeight*4 - rectWidth, tileWidth*5+rectWidth, tileHeight*6 + rectWidth, mapPaint);
            canvas.drawRect(tileWidth*5, tileHeight*4 - rectWidth, tileWidth*16, tileHeight*4, mapPaint);
            canvas.drawRect(tileWidth*16-rectWidth, tileHeight*4 - rectWidth, tileWidth*16, tileHeight*6 + rectWidth, mapPaint);
            canvas.drawRect(tileWidth*5, tileHeight*6 , tileWidth*16, tileHeight*6 + rectWidth, mapPaint);
            mapPaint.setColor(Color.WHITE);
            float scaledDensity = dm.scaledDensity;

            // One row tall divided by scaledDensity.
            mapPaint.setTextSize(tileHeight / scaledDensity);
            // Reward amounts are read from MainActivity.instance on every draw, so the banner
            // shows what its getters return at that moment.
            MainActivity activity = MainActivity.instance;
            // Victory text, the experience amount and its label, a full-width comma, then the
            // money amount and its label, all on one line at column 6 with a baseline at row 5.
            String msString = ""+victoryText+activity.getRewardExp() + expLabel +"，"+activity.getRewardMoney()+moneyLabel;
            canvas.drawText(msString, tileWidth*6, (float) (5*tileHeight), mapPaint);



        }

    }

}
