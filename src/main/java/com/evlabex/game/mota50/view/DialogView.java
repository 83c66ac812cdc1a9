/*
 * Shows a multi-page conversation between the hero and an NPC, and applies the conversation's
 * effects once it ends. showDialog picks the dialog and rewrites its pages in two item-triggered
 * story cases. It then takes the first-time or later page lists from DialogData according to the
 * dialog's state, and sets the static dialogActive flag. Each onDraw paints the page at pageIndex
 * in the NPC or hero panel, as pageTypes directs; once pageIndex reaches pageCount, a draw ends
 * the dialog instead. State is shared with HeroView, DialogData, TileMap, NpcMap, StairData and
 * MainActivity through their instance fields.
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
import android.widget.Toast;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.map.DialogData;
import com.evlabex.game.mota50.map.NpcMap;
import com.evlabex.game.mota50.map.StairData;
import com.evlabex.game.mota50.map.TileMap;
import com.evlabex.game.mota50.support.GamePrefs;

import java.io.IOException;
import java.io.InputStream;

public class DialogView extends View {

    /**
     * NPC、英雄PNG源图片资源
     */
    Bitmap npcBitmap;
    Bitmap heroBitmap;

    /**
     * 地图Canvas绘制元素
     */
    ScreenLayout layout;
    Bitmap mapBitmap;

    /**
     * 地图、NPC和英雄图片在画布上的源区域和目标区域
     */
    Rect mapSrcRect; // 地图图片源区域
    Rect destRect;   // 绘制到画布的目标区域
    Rect npcSrcRect; // NPC在PNG图片上的源绘制区域
    Rect heroSrcRect;// 英雄在PNG图片上的源绘制区域

    /**
     * 对话ID、当前页索引和总页数
     */
    int dialogId;
    /**
     * Page to draw; showDialog resets it to 0, and onDraw only reads it.
     */
    int pageIndex;
    /**
     * Length of the chosen page list; onDraw ends the dialog once pageIndex reaches it, so an
     * empty list ends on the first draw.
     */
    int pageCount;

    /**
     * 当前页面的加载类型表，0代表英雄说话，1代表NPC说话
     */
    int[] pageTypes;

    /**
     * 当前是否处于一段对话内
     */
    public static boolean dialogActive = false;

    Context context;

    public DialogView(Context context) {
        super(context);
        this.context = context;
        layout = new ScreenLayout(context);

        // 加载地图图片并初始化源区域
        mapBitmap = loadAsset("map_src.png");
        mapSrcRect = new Rect();
        destRect = new Rect();
        // Second of 8 columns and the top 1/38 of the map sheet; a 256x1216 sheet gives x 32 to 64
        // and y 0 to 32. This one cell backs every tile of both panels.
        mapSrcRect.left = mapBitmap.getWidth() / 8;
        mapSrcRect.top = 0;
        mapSrcRect.right = mapBitmap.getWidth() * 2 / 8;
        mapSrcRect.bottom = mapBitmap.getHeight() / 38;

        // 加载NPC和英雄图片并初始化源区域
        npcBitmap = loadAsset("npc.png");
        heroBitmap = loadAsset("hero.png");
        npcSrcRect = new Rect();
        heroSrcRect = new Rect();
        // Top-left cell of the hero sheet taken as 4-by-4, used as the fixed hero portrait.
        heroSrcRect.left = 0;
        heroSrcRect.right = heroBitmap.getWidth()/4;
        heroSrcRect.top = 0;
        heroSrcRect.bottom = heroBitmap.getHeight()/4;

        // 初始化页面类型表为空
        pageTypes = new int[0];
    }

    /**
     * 从assets目录手动加载Bitmap图片资源
     * @param picName 图片文件名
     * @return 加载的Bitmap对象
     */
    private Bitmap loadAsset(String picName) {
        // Null on failure: an IOException is only printed, and decodeStream yields null for data
        // it cannot decode.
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
     * 获取字符串资源
     */
    public String getText(int resId) {
        // Resolves a string resource ID through the context kept at construction.
        return context.getResources().getString(resId);
    }

    /**
     * 绘制NPC对话框面板
     * @param canvas 画布对象
     */
    public void drawNpcPanel(Canvas canvas) {
        // Paints the backdrop tiles, then the portrait, then the frame, so the frame lies over the
        // tile edges. npcSrcRect must already be set by showDialog, which picks the NPC's row in
        // the sheet.
        Paint mapPaint = new Paint();
        mapPaint.setAntiAlias(false);

        // 绘制3行9列地图
        for (int row = 3; row < 6; row++) {
            // Rows 3 to 5 and columns 5 to 13, using square tiles of layout.tileSize pixels.
            for (int col = 5; col < 14; col++) {
                destRect.left = layout.tileSize * col;
                destRect.right = layout.tileSize * (col + 1);
                destRect.top = layout.tileSize * row;
                destRect.bottom = layout.tileSize * (row + 1);
                canvas.drawBitmap(mapBitmap, mapSrcRect, destRect, mapPaint);
            }
        }

        // 绘制NPC头像
        destRect.left = layout.tileSize * 6;
        // The portrait is one tile at column 6, dropped 0.3 tile below the panel top.
        destRect.right = layout.tileSize * 7;
        destRect.top = (int) (layout.tileSize * 3.3);
        destRect.bottom = (int) (layout.tileSize * 4.3);
        canvas.drawBitmap(npcBitmap, npcSrcRect, destRect, mapPaint);

        // 绘制NPC面板边框
        mapPaint.setColor(Color.argb(255, 204, 102, 0));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Frame is 10 pixels divided by scaledDensity; the four rectangles are its left, top,
        // right and bottom edges, with top and bottom just outside the panel.
        float rectWidth = 10/(dm.scaledDensity);
        canvas.drawRect(layout.tileSize*5, layout.tileSize*3 - rectWidth, layout.tileSize*5+rectWidth, layout.tileSize*6 + rectWidth, mapPaint);
        canvas.drawRect(layout.tileSize*5, layout.tileSize*3 - rectWidth, layout.tileSize*14, layout.tileSize*3, mapPaint);
        canvas.drawRect(layout.tileSize*14-rectWidth, layout.tileSize*3 - rectWidth, layout.tileSize*14, layout.tileSize*6 + rectWidth, mapPaint);
        canvas.drawRect(layout.tileSize*5, layout.tileSize*6 , layout.tileSize*14, layout.tileSize*6 + rectWidth, mapPaint);

    }

    /**
     * 显示指定ID的对话内容
     * @param did 对话ID
     */
    public void showDialog(int did) {
        // Paging is reset first so a new dialog always opens on its first page.
        pageIndex = 0;
        dialogId = did;

        // 处理第一个剧情对话
        if (did == 1 && HeroView.instance.hasCross) {
            // 英雄属性提升
            HeroView.instance.defense += HeroView.instance.defense/3;
            // Each stat grows by a third using integer division: 100 becomes 133, 10 becomes 13,
            // and values below 3 stay the same.
            HeroView.instance.attack += HeroView.instance.attack/3;
            HeroView.instance.hp += HeroView.instance.hp/3;
            Toast.makeText(context, context.getString(R.string.gotcroos), Toast.LENGTH_LONG).show();

            // 设置对话内容
            DialogData.instance.firstPages[did] = new String[] { getText(R.string.dialog_25),
                    getText(R.string.dialog_26), getText(R.string.dialog_27) };
            // Types run parallel to the pages just set, 1 for NPC and 0 for hero, so each type
            // list matches its page list in length.
            DialogData.instance.firstPageTypes[did] = new int[] { 1, 1, 0 };

            DialogData.instance.laterPages[did] = new String[] { getText(R.string.dialog_28),
                    getText(R.string.dialog_29) };
            DialogData.instance.laterPageTypes[did] = new int[] { 1, 0 };

            // Setting state 0 makes the lookup below pick the rewritten first-time pages, even if
            // dialog 1 was already finished.
            DialogData.instance.states[did] = 0;// 清除触发器标志
            // Clearing hasCross stops this branch, and its stat boost, from running again on the
            // next talk.
            HeroView.instance.hasCross = false;
        }

        // 处理第二个剧情对话
        if (did == 2 && HeroView.instance.hasHammer) {
            // 设置对话内容
            DialogData.instance.firstPages[did] = new String[] { getText(R.string.dialog_30),
                    getText(R.string.dialog_31), getText(R.string.dialog_32) };
            DialogData.instance.firstPageTypes[did] = new int[] { 1,1, 0 };

            DialogData.instance.laterPages[did] = new String[] { getText(R.string.dialog_33),
                    getText(R.string.dialog_34) };
            DialogData.instance.laterPageTypes[did] = new int[] { 1, 0 };

            DialogData.instance.states[did] = 0;// 清除触发器标志
            HeroView.instance.hasHammer = false;

            // 更新第18层的地图图块
            TileMap.instance.tiles[18][8][5] = 11;
            // Sets cells [8][5] and [9][5] of floor 18 in the shared tile map to code 11, then
            // GamePrefs stores the floor 18 flag.
            TileMap.instance.tiles[18][9][5] = 11;

            GamePrefs.set18Cleared(context,true);
        }

        // 根据对话是否已触发选择页面类型表
        if (DialogData.instance.states[did] == 0) {
            // State 0 selects the first-time lists and any other state selects the later ones;
            // onDraw makes the same test for the text, so pages and types stay in step.
            pageTypes = DialogData.instance.firstPageTypes[did];
            pageCount = DialogData.instance.firstPages[did].length;
        } else {
            pageTypes = DialogData.instance.laterPageTypes[did];
            pageCount = DialogData.instance.laterPages[did].length;
        }

        // 设置对话激活标志
        dialogActive = true;

        // 设置NPC图片源区域
        npcSrcRect.left = 0;
        // The portrait comes from the first quarter-width column, row did of 8 equal bands; a
        // 512-pixel-tall sheet and dialog 2 give y 128 to 192.
        npcSrcRect.right = npcBitmap.getWidth()/4;
        npcSrcRect.top = npcBitmap.getHeight()*did/8;
        npcSrcRect.bottom = npcBitmap.getHeight()*(did+1)/8;
        invalidate();  // 重新绘制
    }

    /**
     * 绘制英雄对话框面板
     * @param canvas 画布对象
     */
    public void drawHeroPanel(Canvas canvas) {
        // Same layout as the NPC panel, shifted to rows 5 to 7 and columns 7 to 15; the portrait
        // is always the fixed heroSrcRect cell.
        Paint mapPaint = new Paint();
        mapPaint.setAntiAlias(false);

        // 绘制3行9列地图
        for (int row = 5; row < 8; row++) {
            for (int col = 7; col < 16; col++) {
                destRect.left = layout.tileSize * col;
                destRect.right = layout.tileSize * (col + 1);
                destRect.top = layout.tileSize * row;
                destRect.bottom = layout.tileSize * (row + 1);
                canvas.drawBitmap(mapBitmap, mapSrcRect, destRect, mapPaint);
            }
        }

        // 绘制英雄头像
        destRect.left = layout.tileSize * 8;
        // The portrait sits at column 8, 0.2 tile below the panel top.
        destRect.right = layout.tileSize * 9;
        destRect.top = (int) (layout.tileSize * 5.2);
        destRect.bottom = (int) (layout.tileSize * 6.2);
        canvas.drawBitmap(heroBitmap, heroSrcRect, destRect, mapPaint);

        // 绘制英雄面板边框
        mapPaint.setColor(Color.argb(255, 204, 102, 0));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float rectWidth = 10/(dm.scaledDensity);
        canvas.drawRect(layout.tileSize*7, layout.tileSize*5 - rectWidth, layout.tileSize*7+rectWidth, layout.tileSize*8 + rectWidth, mapPaint);
        canvas.drawRect(layout.tileSize*7, layout.tileSize*5 - rectWidth, layout.tileSize*16, layout.tileSize*5, mapPaint);
        canvas.drawRect(layout.tileSize*16-rectWidth, layout.tileSize*5 - rectWidth, layout.tileSize*16, layout.tileSize*8 + rectWidth, mapPaint);
        canvas.drawRect(layout.tileSize*7, layout.tileSize*8 , layout.tileSize*16, layout.tileSize*8 + rectWidth, mapPaint);

    }

    /**
     * 绘制对话框
     * @param canvas 画布对象
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dialogActive) {  // 对话激活时
            // The dialog ends on a draw pass with nothing left to show. That pass marks it as seen
            // (state 1), clears the flag, and applies the effects below; the rewards only when the
            // first pages end.
            if (pageIndex >= pageCount) {  // 所有页都已显示
                // firstTime must be read before the state is set to 1 below, or every reward check
                // would see false.
                boolean firstTime = DialogData.instance.states[dialogId] == 0;
                DialogData.instance.states[dialogId] = 1;  // 设置触发器为激活状态
                dialogActive = false;
                // 对话结束后的奖励和地图变化
                if (dialogId == 3 && firstTime) {
                    // Only one branch runs. Dialogs 3, 4 and 2 reward the hero only at the end of
                    // their first-time pages, while dialogs 5 and 1 make their map changes at
                    // every ending.
                    HeroView.instance.attack += 50;
                    Toast.makeText(context, context.getString(R.string.attack_increas) + " 50",
                            Toast.LENGTH_SHORT).show();
                } else if (dialogId == 4 && firstTime) {
                    HeroView.instance.defense += 50;
                    Toast.makeText(context, context.getString(R.string.defend_increas) + " 50",
                            Toast.LENGTH_SHORT).show();
                } else if (dialogId == 2 && firstTime) {
                    HeroView.instance.coins += 1;
                } else if (dialogId == 5) {
                    // Sets floor 18's entry in the shared return-position table to {10, 10}, then
                    // redraws the stair view so the change shows at once.
                    StairData.instance.returnPositions[18] = new int[] {10, 10};
                    MainActivity.instance.stairView.invalidate();
                } else if (dialogId == 1) {
                    // On floor 0 of the NPC layer, cell [8][4] becomes 1 and [8][5] becomes 0; the
                    // NPC view is then redrawn.
                    NpcMap.instance.tiles[0][8][4] = 1;
                    NpcMap.instance.tiles[0][8][5] = 0;
                    MainActivity.instance.npcView.invalidate();
                }
            } else {// 仍有未显示的页
                Paint mapPaint = new Paint();
                mapPaint.setAntiAlias(false);

                // The page type picks the speaker: 1 draws the NPC panel and 0 the hero panel; any
                // other value draws nothing for that page.
                if (pageTypes[pageIndex] == 1) {
                    // 绘制NPC对话框
                    drawNpcPanel(canvas);

                    // 绘制NPC对话文字
                    mapPaint.setColor(Color.WHITE);
                    float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

                    // usableHeight / 11 is integer division, done before the float division by
                    // scaledDensity; 1000 / 11 = 90, which becomes 45 at scaledDensity 2.0.
                    mapPaint.setTextSize(layout.getUsableHeight() / 11 / scaledDensity);
                    // Uses the same state test as showDialog, so text page i matches type i.
                    if (DialogData.instance.states[dialogId] == 0) {
                        canvas.drawText(DialogData.instance.firstPages[dialogId][pageIndex],
                                (float) (7.5 * layout.tileSize), (float) (4 * layout.tileSize),
                                mapPaint);
                    } else {
                        canvas.drawText(DialogData.instance.laterPages[dialogId][pageIndex],
                                (float) (7.5 * layout.tileSize), (float) (4 * layout.tileSize),
                                mapPaint);
                    }

                    // 绘制"press>>"提示文字
                    mapPaint.setTextSize(layout.tileSize / 2 / scaledDensity);
                    // A half-tile hint placed near the panel's lower-right corner.
                    canvas.drawText("press>>",
                            (float) (12f * layout.tileSize), (float) (5.7*layout.tileSize),
                            mapPaint);

                } else if (pageTypes[pageIndex] == 0){
                    // 绘制英雄对话框
                    drawHeroPanel(canvas);

                    // 绘制英雄对话文字
                    mapPaint.setColor(Color.WHITE);
                    float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

                    // Hero text is one tile divided by scaledDensity, starting at column 9.5 with
                    // its baseline at row 6.
                    mapPaint.setTextSize(layout.tileSize / scaledDensity);
                    if (DialogData.instance.states[dialogId] == 0) {
                        canvas.drawText(DialogData.instance.firstPages[dialogId][pageIndex],
                                (float) (9.5 * layout.tileSize), (float) (6 * layout.tileSize),
                                mapPaint);
                    } else {
                        canvas.drawText(DialogData.instance.laterPages[dialogId][pageIndex],
                                (float) (9.5 * layout.tileSize), (float) (6 * layout.tileSize),
                                mapPaint);
                    }

                    // 绘制"press>>"提示文字
                    mapPaint.setTextSize(layout.tileSize / 2 / scaledDensity);
                    canvas.drawText("press>>",
                            (float) (14f * layout.tileSize), (float) (7.7*layout.tileSize),
                            mapPaint);
                }
            }
        }
    }

}
