/*
 * Covers the title screen and the save database: starting a new game with and without a save,
 * saving through the back-key dialog and loading it back, keeping floor 18's opened cells across a
 * save, and the reward shop's points. State is checked by counting rows of the save tables and by
 * reading the static map and hero objects, which a new title screen rebuilds fresh before a load
 * restores them.
 */
package com.evlabex.game.mota50.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.map.DialogData;
import com.evlabex.game.mota50.map.ItemMap;
import com.evlabex.game.mota50.map.NpcMap;
import com.evlabex.game.mota50.map.StairData;
import com.evlabex.game.mota50.map.TileMap;
import com.evlabex.game.mota50.storage.SaveDbHelper;
import com.evlabex.game.mota50.support.GamePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TitleAndSaveTest extends GameTestBase {

    /**
     * Opens the save database by the helper's name and version and counts the rows the query
     * returns; the cursor is closed before the count is returned.
     */
    static int rows(String sql) {
        SQLiteDatabase db = new SaveDbHelper(RuntimeEnvironment.getApplication(), "db_name", null, 1)
                .getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    static void saveAndLeave(MainActivity game) {
        // Back opens the leave dialog; its neutral button saves and leaves, which the load test
        // confirms through isFinishing.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newGameStartsAtOnceFirstThenBehindTheConfirmDialog() throws Exception {
        MainActivity first = newGame();
        assertEquals(0, first.getIntent().getIntExtra("isload", -1));
        // Taking the item at (6,6) makes the saved map differ from a fresh one.
        ItemMap.instance.tiles[0][6][6] = 0;
        saveAndLeave(first);
        assertEquals(1, rows("select * from herotable"));

        WelcomeActivity welcome = welcome();
        welcome.newGame(null);
        // With a save present, new game starts nothing until the confirm dialog is accepted.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting must drop the old hero before the next game builds.
        assertNull(HeroView.instance);
        MainActivity second = follow(welcome);
        assertEquals(0, second.getIntent().getIntExtra("isload", -1));
        // The new game empties the hero table and brings back the item at (6,6) and the starting
        // hp of 1000.
        assertEquals(0, rows("select * from herotable"));
        assertEquals(8, ItemMap.instance.tiles[0][6][6]);
        assertEquals(1000, hero().hp);
        // Dialog pages are loaded again from the string resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_1),
                DialogData.instance.firstPages[1][0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void loadGameBringsBackTheSavedGame() throws Exception {
        MainActivity game = openFloor();
        walk(game, 6, 6);
        // Item 8 at (6,6) raised hp from 1000 to 1200.
        assertEquals(1200, hero().hp);
        idleFor(300);
        hero().exp = 35;
        hero().gold = 120;
        hero().keyBlue = 3;
        hero().maxFloor = 4;
        hero().hasCross = true;
        hero().floor = 2;
        hero().row = 1;
        hero().column = 0;
        StatusView.hasViewer = true;
        saveAndLeave(game);
        // The counts after this second save show it adds no rows: one for speaker 1 and three in
        // all.
        assertTrue(game.isFinishing());
        saveAndLeave(game);
        assertEquals(1, rows("select * from dialog_table where who = 1"));
        assertEquals(3, rows("select * from dialog_table"));

        // Cleared so the load itself must restore the viewer flag.
        StatusView.hasViewer = false;
        WelcomeActivity welcome = welcome();
        // A fresh title screen has rebuilt floor 0 with its item at (6,6).
        assertEquals(8, ItemMap.instance.tiles[0][6][6]);
        welcome.loadGame(null);
        // Loading does not start the game at once, so the loop waits for the next started
        // activity.
        runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity loaded = follow(welcome);
        assertEquals(1, loaded.getIntent().getIntExtra("isload", -1));
        assertEquals(0, ItemMap.instance.tiles[0][6][6]);
        assertEquals(2, hero().floor);
        assertEquals(2, loaded.monsterView.floor);
        assertEquals(1, hero().row);
        assertEquals(0, hero().column);
        assertEquals(1200, hero().hp);
        assertEquals(35, hero().exp);
        assertEquals(120, hero().gold);
        // In legacy mode the shadow canvas records drawn text, joined here with | so a failing
        // assertion prints all of it.
        Canvas panel = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        loaded.statusView.draw(panel);
        ShadowLegacyCanvas shadowPanel = Shadow.extract(panel);
        String drawn = "";
        for (int i = 0; i < shadowPanel.getTextHistoryCount(); i++) {
            drawn += shadowPanel.getDrawnTextEvent(i).text + "|";
        }
        assertTrue(drawn, drawn.contains("EXP 35") && drawn.contains("Gold   120"));
        assertEquals(3, hero().keyBlue);
        assertEquals(4, hero().maxFloor);
        assertTrue(hero().hasCross);
        assertTrue(StatusView.hasViewer);
    }

    @Test
    public void floor18OpensThroughNpc2AndNpc5AndStaysOpenAfterALoad() throws Exception {
        MainActivity game = openFloor();
        ItemMap.instance.tiles[0][6][6] = 0;
        NpcMap.instance.tiles[0][6][6] = 2;
        NpcMap.instance.tiles[0][4][4] = 5;
        hero().hasHammer = true;
        // Holding the hammer, NPC 2's three-page dialog opens (8,5) and (9,5) of floor 18 and
        // gives a coin, while floor 18's return row is still 99.
        walk(game, 6, 6);
        pageThrough(game, 3);
        assertFalse(DialogView.dialogActive);
        assertEquals(11, TileMap.instance.tiles[18][8][5]);
        assertEquals(11, TileMap.instance.tiles[18][9][5]);
        assertEquals(1, hero().coins);
        assertEquals(99, StairData.instance.returnPositions[18][0]);
        // NPC 5's dialog then sets floor 18's return position to (10,10).
        walk(game, 4, 4);
        pageThrough(game, 2);
        assertArrayEquals(new int[]{10, 10}, StairData.instance.returnPositions[18]);
        saveAndLeave(game);

        WelcomeActivity welcome = welcome();
        // The title screen has reset (9,5) of floor 18 to tile 6; the load must restore the opened
        // cell and return position.
        assertEquals(6, TileMap.instance.tiles[18][9][5]);
        welcome.loadGame(null);
        runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        follow(welcome);
        assertEquals(11, TileMap.instance.tiles[18][9][5]);
        assertArrayEquals(new int[]{10, 10}, StairData.instance.returnPositions[18]);
        assertEquals(1, hero().coins);
    }

    @Test
    public void rewardShopAddsPointsForAVideoAndSpendsThemOnExchanges() throws Exception {
        WelcomeActivity welcome = welcome();
        welcome.openShop();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        TextView balance = shop.findViewById(R.id.shop_moneyText);
        // The first button counts as a watched video and adds 20 points.
        shop.findViewById(R.id.shop_payButton1).performClick();
        idleFor(40);
        assertEquals(20, GamePrefs.getRewardPoints(shop));
        assertEquals("20", balance.getText().toString());
        // 20 points are too few for the exchange: a toast shows and red keys stay at 1.
        shop.findViewById(R.id.shop_payButton2).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exchange_info),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, hero().keyRed);
        GamePrefs.setRewardPoints(shop, 200);
        // onResume rereads the points so the balance reflects the 200 set directly.
        shop.onResume();
        shop.findViewById(R.id.shop_payButton2).performClick();
        idleFor(40);
        // The exchange takes all 200 points for two more red keys.
        assertEquals(3, hero().keyRed);
        assertEquals(0, GamePrefs.getRewardPoints(shop));
        assertEquals("0", balance.getText().toString());
    }
}
