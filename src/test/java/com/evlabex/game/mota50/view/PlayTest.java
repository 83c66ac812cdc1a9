/*
 * Exercises single mechanics on floor 0 by editing the map arrays and tapping: walking and walls,
 * fights won and refused, items, doors and keys, stairs, NPC dialogs, shops, the floor flyer, the
 * monster viewer and the ending. Each test starts from openFloor or newGame, places things on the
 * hero's path, drives the game with walk or tap until a condition holds, then checks hero stats
 * and map cells. Two tests use legacy graphics mode so the shadow canvas records drawn rectangles.
 */
package com.evlabex.game.mota50.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.map.DoorMap;
import com.evlabex.game.mota50.map.ItemMap;
import com.evlabex.game.mota50.map.MonsterMap;
import com.evlabex.game.mota50.map.NpcMap;
import com.evlabex.game.mota50.map.ShopMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends GameTestBase {

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void walkFollowsTheSearchedPathAndStopsAtWalls() throws Exception {
        MainActivity game = openFloor();
        walk(game, 6, 6);
        assertEquals(6, hero().row);
        assertEquals(6, hero().column);
        // (6,7) is wall: the touch is ignored.
        walk(game, 6, 7);
        assertEquals(6, hero().row);
        assertEquals(6, hero().column);
        // Leaving the screen ends its animation threads and the walk's tick.
        screen.destroy();
        for (Thread thread : new Thread[]{game.heroView.animThread, game.monsterView.animThread,
                game.npcView.animThread, game.statusView.refreshThread, game.tickThread}) {
            // Each thread gets up to 2 s to stop; any still running then fails the test.
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }

    /** Where the combat view's frame edges that start at its left border end. */
    static Set<Float> frameEnds(CombatView view) {
        // The small bitmap is only a drawing target; the checks read the rectangles the shadow
        // canvas recorded, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        Set<Float> ends = new HashSet<>();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            // Only rectangles starting five tile widths from the left are kept; tap likewise
            // offsets map column c to c + 5.5 sixteenths of the screen width.
            if (drawn.getDrawnRect(i).left == view.tileWidth * 5) {
                ends.add(drawn.getDrawnRect(i).right);
            }
        }
        return ends;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void beatableMonsterIsFoughtAndPaidAfterTheVictory() throws Exception {
        MainActivity game = openFloor();
        // Monster kind 1 goes on the straight path up column 5, so the walk to (1,5) runs into it.
        MonsterMap.instance.layers[0][5][5] = 1;
        tap(game, 1, 5);
        runUntil(() -> game.inCombat);
        // The fight screen's and the banner's frames close at the right border, column 16.
        float right = game.combatView.tileWidth * 16;
        assertTrue(frameEnds(game.combatView).contains(right));
        assertEquals(2, frameEnds(game.combatView).size());
        // The monster leaves the map before the fight ends, yet exp stays 0 until inCombat clears,
        // so rewards are paid only after the victory.
        runUntil(() -> MonsterMap.instance.layers[0][5][5] == 0);
        assertTrue(frameEnds(game.combatView).contains(right));
        assertEquals(2, frameEnds(game.combatView).size());
        assertEquals(0, hero().exp);
        runUntil(() -> !game.inCombat);
        assertEquals(1, hero().exp);
        // Hp 995 is the start's 1000 less the 5 lost in this fight.
        assertEquals(4, hero().gold);
        assertEquals(995, hero().hp);
        // Row 6 shows the hero stops on the cell before the monster's (5,5) and does not step onto
        // it.
        assertEquals(6, hero().row);
    }

    @Test
    public void unbeatableMonsterIsRefused() throws Exception {
        MainActivity game = openFloor();
        MonsterMap.instance.layers[0][5][5] = 31;
        walk(game, 1, 5);
        // With the starting stats monster 31 is refused with a toast, stays on the map and halts
        // the hero at row 6.
        assertEquals(text(R.string.attack_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(31, MonsterMap.instance.layers[0][5][5]);
        assertFalse(game.inCombat);
        assertEquals(6, hero().row);
    }

    @Test
    public void itemsApplyTheirEffectAndVanish() throws Exception {
        MainActivity game = openFloor();
        int[][] items = ItemMap.instance.tiles[0];
        items[7][5] = 1;
        items[6][5] = 4;
        items[5][5] = 8;
        items[4][5] = 12;
        items[3][5] = 11;
        items[2][5] = 16;
        // One walk up column 5 collects all six items, from row 7 to row 2.
        walk(game, 1, 5);
        // +3 attack, a yellow key, +200 hp, then the level-up multiplies by 1.1.
        assertEquals(14, hero().attack);
        assertEquals(11, hero().defense);
        assertEquals(1320, hero().hp);
        assertEquals(1, hero().level);
        assertEquals(2, hero().keyYellow);
        assertTrue(StatusView.hasFlyer);
        assertTrue(StatusView.hasViewer);
        for (int row = 2; row <= 7; row++) {
            assertEquals(0, items[row][5]);
        }
    }

    @Test
    public void doorsTakeTheirKey() throws Exception {
        MainActivity game = openFloor();
        DoorMap.instance.layers[0][6][5] = 1;
        DoorMap.instance.layers[0][4][5] = 1;
        DoorMap.instance.layers[0][2][5] = 5;
        // The single starting yellow key opens (6,5); the second yellow door at (4,5) stops the
        // hero at row 5 with a toast.
        walk(game, 1, 5);
        assertEquals(0, DoorMap.instance.layers[0][6][5]);
        assertEquals(0, hero().keyYellow);
        assertEquals(5, hero().row);
        assertEquals(text(R.string.less_key), ShadowToast.getTextOfLatestToast());
        hero().keyYellow = 1;
        // With a key given back, the walk opens (4,5) and also door kind 5 at (2,5) on its way to
        // row 1.
        walk(game, 1, 5);
        assertEquals(1, hero().row);
        assertEquals(0, DoorMap.instance.layers[0][2][5]);
    }

    @Test
    public void stairsChangeTheFloorAndPlaceTheHeroBesideTheStair() throws Exception {
        MainActivity game = openFloor();
        // (0,5) is floor 0's up stair; arrival on floor 1 is at (10,6) and lifts maxFloor to 1.
        walk(game, 0, 5);
        runUntil(() -> hero().floor == 1 && !game.locked);
        assertEquals(10, hero().row);
        assertEquals(6, hero().column);
        assertEquals(1, hero().maxFloor);
        // Going down from (10,5) puts the hero at (1,5), one step below floor 0's up stair.
        walk(game, 10, 5);
        runUntil(() -> hero().floor == 0 && !game.locked);
        assertEquals(1, hero().row);
        assertEquals(5, hero().column);
    }

    @Test
    public void npcDialogsPageThroughAndApplyTheirEnd() throws Exception {
        MainActivity game = newGame();
        walk(game, 1, 5);
        assertTrue(DialogView.dialogActive);
        // NPC 1's opening dialog takes 12 taps; at its end NPC 1 moves from (8,5) to (8,4).
        for (int page = 0; page < 12; page++) {
            assertTrue(DialogView.dialogActive);
            tap(game, 5, 5);
            idleFor(40);
        }
        assertFalse(DialogView.dialogActive);
        assertEquals(1, NpcMap.instance.tiles[0][8][4]);
        assertEquals(0, NpcMap.instance.tiles[0][8][5]);
        // NPC 3 vanishes when spoken to and raises attack by 50 at the dialog's end.
        ItemMap.instance.tiles[0][6][6] = 0;
        NpcMap.instance.tiles[0][6][6] = 3;
        walk(game, 6, 6);
        assertEquals(0, NpcMap.instance.tiles[0][6][6]);
        pageThrough(game, 3);
        assertFalse(DialogView.dialogActive);
        assertEquals(60, hero().attack);
        // NPC 2 gives its coin when its dialog first ends, not again when spoken to later.
        NpcMap.instance.tiles[0][6][6] = 2;
        walk(game, 6, 6);
        pageThrough(game, 2);
        assertEquals(1, hero().coins);
        walk(game, 6, 6);
        assertTrue(DialogView.dialogActive);
        pageThrough(game, 1);
        assertFalse(DialogView.dialogActive);
        assertEquals(1, hero().coins);
    }

    @Test
    public void shopOptionsAreBoughtOnlyWhenPaid() throws Exception {
        MainActivity game = openFloor();
        ItemMap.instance.tiles[0][6][6] = 0;
        ShopMap.instance.tiles[0][6][6] = 1;
        hero().gold = 30;
        walk(game, 6, 6);
        assertTrue(ShopItemView.visible);
        // The hero stops beside the shop at (6,5) while the shop menu is open.
        assertEquals(6, hero().row);
        assertEquals(5, hero().column);
        // Option 0 of shop 1: 25 gold for 800 hp.
        tap(game, 3, 5);
        idleFor(40);
        assertEquals(1800, hero().hp);
        assertEquals(5, hero().gold);
        assertFalse(ShopItemView.visible);
        walk(game, 6, 6);
        // The next option, one row lower, cannot be paid from the 5 gold left, so a toast shows
        // and attack stays 10.
        tap(game, 4, 5);
        idleFor(40);
        assertEquals(text(R.string.exchange_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(10, hero().attack);
        assertEquals(5, hero().gold);
    }

    @Test
    public void floorFlyerTakesOnlyReachedFloors() throws Exception {
        MainActivity game = openFloor();
        StatusView.hasFlyer = true;
        hero().maxFloor = 2;
        // The flyer sits in the status panel, column -4, row 9.
        tap(game, 9, -4);
        Intent picker = shadowOf(game).getNextStartedActivityForResult().intent;
        SwitchFloorActivity floors = Robolectric.buildActivity(SwitchFloorActivity.class, picker).setup().get();
        // Floor 2 equals maxFloor, so the move is allowed and the hero lands at (1,0).
        floors.two(null);
        game.onActivityResult(0, shadowOf(floors).getResultCode(), shadowOf(floors).getResultIntent());
        assertEquals(2, hero().floor);
        assertEquals(1, hero().row);
        assertEquals(0, hero().column);
        runUntil(() -> !game.locked);
        SwitchFloorActivity high = Robolectric.buildActivity(SwitchFloorActivity.class).setup().get();
        high.nineteen(null);
        assertEquals(19, shadowOf(high).getResultIntent().getIntExtra("floor", 0));
        // Result code 0 equals RESULT_CANCELED, yet the toast shows the floor extra is still read;
        // floor 19 is above maxFloor 2 and refused.
        game.onActivityResult(0, 0, shadowOf(high).getResultIntent());
        assertEquals(text(R.string.swichFloorFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, hero().floor);
        // Leaving the picker with back brings no data: the floor stays.
        game.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(2, hero().floor);
        hero().floor = 21;
        // From floor 21 even floor 0 is refused, with its own toast.
        game.onActivityResult(0, 0, new Intent().putExtra("floor", 0));
        assertEquals(text(R.string.nowayback), ShadowToast.getTextOfLatestToast());
        assertEquals(21, hero().floor);
    }

    @Test
    public void monsterViewerListsEachKindWithItsLoss() throws Exception {
        MainActivity game = openFloor();
        int[][] monsters = MonsterMap.instance.layers[0];
        monsters[2][5] = 1;
        monsters[3][5] = 1;
        monsters[4][5] = 3;
        monsters[5][5] = 31;
        hero().defense = 16;
        MonsterInfoListDialog viewer = Robolectric.buildActivity(MonsterInfoListDialog.class).setup().get();
        ListView list = viewer.findViewById(R.id.monster_list);
        // Four monsters of three kinds give three rows, one per kind.
        assertEquals(3, list.getAdapter().getCount());
        // Kind 1 hits for 15, below the defence; kind 3 (hp 7, attack 18, defence 9) costs
        // 7 * 2 / 1; kind 31 cannot be hurt.
        assertEquals("0", ((Map<?, ?>) list.getAdapter().getItem(0)).get("monster_lost"));
        assertEquals("14", ((Map<?, ?>) list.getAdapter().getItem(1)).get("monster_lost"));
        assertEquals("\u221e", ((Map<?, ?>) list.getAdapter().getItem(2)).get("monster_lost"));
        assertTrue(list.getAdapter().getView(2, null, list) != null);
    }

    @Test
    public void beatingTheLastMonsterShowsTheClosingMenu() throws Exception {
        MainActivity game = openFloor();
        // Arrive on floor 21 the way a climb from floor 20's up stair (7,5) does.
        hero().floor = 21;
        hero().row = 7;
        hero().column = 5;
        tap(game, 7, 5);
        // Run as after a climb from floor 20; the hero is expected to keep row 7.
        game.resetFloor(1);
        assertEquals(7, hero().row);
        // With attack and defence at 300, monster 31, refused at the starting stats, can be
        // fought.
        hero().attack = 300;
        hero().defense = 300;
        tap(game, 1, 5);
        runUntil(() -> game.inCombat);
        // The ending menu must not show while the fight is still running.
        assertFalse(game.endingView.show);
        runUntil(() -> game.endingView.show);
    }
}
