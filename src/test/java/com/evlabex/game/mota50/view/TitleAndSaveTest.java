package com.evlabex.game.mota50.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.map.MapData;
import com.evlabex.game.mota50.map.MapData2;
import com.evlabex.game.mota50.storage.SaveDbHelper;
import com.evlabex.game.mota50.support.GamePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TitleAndSaveTest extends GameTestBase {

    static int rows(String sql) {
        SQLiteDatabase db = new SaveDbHelper(RuntimeEnvironment.getApplication(), "db_name", null, 1)
                .getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    static void saveAndLeave(MainActivity game) {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newGameStartsAtOnceFirstThenBehindTheConfirmDialog() throws Exception {
        MainActivity first = newGame();
        assertEquals(0, first.getIntent().getIntExtra("isload", -1));
        MapData2.instance.tiles[0][6][6] = 0;
        saveAndLeave(first);
        assertEquals(1, rows("select * from herotable"));

        WelcomeActivity welcome = welcome();
        welcome.newGame(null);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(HeroView.instance);
        MainActivity second = follow(welcome);
        assertEquals(0, second.getIntent().getIntExtra("isload", -1));
        assertEquals(0, rows("select * from herotable"));
        assertEquals(8, MapData2.instance.tiles[0][6][6]);
        assertEquals(1000, hero().hp);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_1),
                MapData.instance.firstPages[1][0]);
    }

    @Test
    public void loadGameBringsBackTheSavedGame() throws Exception {
        MainActivity game = openFloor();
        walk(game, 6, 6);
        assertEquals(1200, hero().hp);
        idleFor(300);
        hero().exp = 35;
        hero().gold = 120;
        hero().keyBlue = 3;
        hero().frameIndex = 4;
        hero().isMoving = true;
        StatusView.showItemRight = true;
        saveAndLeave(game);
        assertTrue(game.isFinishing());
        saveAndLeave(game);
        assertEquals(1, rows("select * from dialog_table where who = 1"));
        assertEquals(3, rows("select * from dialog_table"));

        StatusView.showItemRight = false;
        WelcomeActivity welcome = welcome();
        assertEquals(8, MapData2.instance.tiles[0][6][6]);
        welcome.loadGame(null);
        runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity loaded = follow(welcome);
        assertEquals(1, loaded.getIntent().getIntExtra("isload", -1));
        assertEquals(0, MapData2.instance.tiles[0][6][6]);
        assertEquals(6, hero().row);
        assertEquals(6, hero().column);
        assertEquals(1200, hero().hp);
        assertEquals(35, hero().exp);
        assertEquals(120, hero().gold);
        assertEquals(3, hero().keyBlue);
        assertEquals(4, hero().frameIndex);
        assertTrue(hero().isMoving);
        assertTrue(StatusView.showItemRight);
    }

    @Test
    public void rewardShopAddsPointsForAVideoAndSpendsThemOnExchanges() throws Exception {
        WelcomeActivity welcome = welcome();
        welcome.openShop();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        TextView balance = shop.findViewById(R.id.shop_moneyText);
        shop.findViewById(R.id.shop_payButton1).performClick();
        idleFor(40);
        assertEquals(20, GamePrefs.getRewardPoints(shop));
        assertEquals("20", balance.getText().toString());
        shop.findViewById(R.id.shop_payButton2).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exchange_info),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, hero().keyRed);
        GamePrefs.setRewardPoints(shop, 200);
        shop.onResume();
        shop.findViewById(R.id.shop_payButton2).performClick();
        idleFor(40);
        assertEquals(3, hero().keyRed);
        assertEquals(0, GamePrefs.getRewardPoints(shop));
        assertEquals("0", balance.getText().toString());
    }
}
