/*
 * Checks the game's level data against what its code relies on: each of floors 1 to 21 can be
 * crossed from the hero's arrival cell to its up stair, each item, door, NPC and shop id is placed
 * somewhere, certain cells hold fixed values, and shop price rows have 13 columns. The last test
 * plays a new game from floor 0 to the top by tapping, relying on the game's own path search,
 * fights and dialogs.
 */
package com.evlabex.game.mota50.view;

import com.evlabex.game.mota50.data.ShopPrice;
import com.evlabex.game.mota50.map.DoorMap;
import com.evlabex.game.mota50.map.ItemMap;
import com.evlabex.game.mota50.map.MonsterMap;
import com.evlabex.game.mota50.map.NpcMap;
import com.evlabex.game.mota50.map.ShopMap;
import com.evlabex.game.mota50.map.ShopPrices;
import com.evlabex.game.mota50.map.StairData;
import com.evlabex.game.mota50.map.TileMap;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContentTest extends GameTestBase {

    /**
     * A cell counts as empty when the door, monster, item, NPC and shop layers all hold 0 there;
     * the tile layer is not checked.
     */
    static boolean empty(int floor, int row, int col) {
        return DoorMap.instance.layers[floor][row][col] == 0
                && MonsterMap.instance.layers[floor][row][col] == 0
                && ItemMap.instance.tiles[floor][row][col] == 0
                && NpcMap.instance.tiles[floor][row][col] == 0
                && ShopMap.instance.tiles[floor][row][col] == 0;
    }

    /** Searches from the hero's cell to the target with the game's own path search. */
    static boolean reachable(MainActivity game, int row, int col) {
        // Seeds the game's breadth-first search state by hand: target, a fresh queue holding the
        // hero's cell and a visited grid with that cell marked, then returns whether the search
        // reports the target reached.
        game.targetRow = row;
        game.targetCol = col;
        game.bfsQueue = new LinkedList<>();
        game.visited = new int[13][13];
        game.bfsQueue.offer(new Integer[]{hero().row, hero().column});
        game.visited[hero().row][hero().column] = 1;
        return game.findPathThroughMonsters();
    }

    @Test
    public void everyFloorLeadsFromItsArrivalToItsUpStair() throws Exception {
        MainActivity game = newGame();
        assertTrue(reachable(game, 0, 5));
        tap(game, 9, 5);
        // What NPC 2 (with item 15) and NPC 5 open on floor 18.
        TileMap.instance.tiles[18][8][5] = 11;
        TileMap.instance.tiles[18][9][5] = 11;
        // Row 99 fills returnPositions[18] until NPC 5's dialog ends, as the floor-18 save test
        // shows, so the up stair is set to where that dialog moves it.
        StairData.instance.returnPositions[18] = new int[]{10, 10};
        for (int floor = 1; floor <= 21; floor++) {
            hero().floor = floor;
            hero().row = 7;
            hero().column = 5;
            // The test expects resetFloor(1) to put the hero on an empty cell of a floor entered
            // from below, and resetFloor(2) on an empty cell one Manhattan step from the up stair.
            game.resetFloor(1);
            assertTrue("arrival on " + floor, empty(floor, hero().row, hero().column));
            int[] up = StairData.instance.returnPositions[floor];
            // Floor 21 has no up stair: the hero keeps row 7 and must be able to reach monster 31
            // at (1,5).
            if (floor == 21) {
                assertEquals(7, hero().row);
                assertTrue(reachable(game, 1, 5));
                assertEquals(31, MonsterMap.instance.layers[21][1][5]);
            } else {
                assertTrue("up stair of " + floor, reachable(game, up[0], up[1]));
                game.resetFloor(2);
                assertTrue("return to " + floor, empty(floor, hero().row, hero().column));
                assertTrue(Math.abs(hero().row - up[0]) + Math.abs(hero().column - up[1]) == 1);
            }
        }
    }

    static Set<Integer> values(int[][][] table) {
        Set<Integer> found = new HashSet<>();
        for (int[][] floor : table) {
            for (int[] row : floor) {
                for (int value : row) {
                    found.add(value);
                }
            }
        }
        return found;
    }

    /**
     * Inclusive at both ends: range(1, 5) gives {1, 2, 3, 4, 5}.
     */
    static Set<Integer> range(int from, int to) {
        Set<Integer> ids = new HashSet<>();
        for (int id = from; id <= to; id++) {
            ids.add(id);
        }
        return ids;
    }

    @Test
    public void everyThingTheGameKnowsStandsWhereTheCodeExpectsIt() throws Exception {
        newGame();
        Set<Integer> items = range(1, 22);
        // Item 3 is the one id in 1..22 the maps need not hold.
        items.remove(3);
        assertTrue(values(ItemMap.instance.tiles).containsAll(items));
        assertTrue(values(DoorMap.instance.layers).containsAll(range(1, 5)));
        assertTrue(values(NpcMap.instance.tiles).containsAll(range(1, 5)));
        assertTrue(values(ShopMap.instance.tiles).containsAll(range(1, 10)));
        // The flyer and the viewer lie on the first floors; monster 31 only on floor 21.
        assertTrue(values(new int[][][]{ItemMap.instance.tiles[1], ItemMap.instance.tiles[2]})
                .containsAll(Arrays.asList(11, 16)));
        for (int floor = 0; floor < 21; floor++) {
            assertFalse(values(new int[][][]{MonsterMap.instance.layers[floor]}).contains(31));
        }
        int[][] floor0 = TileMap.instance.tiles[0];
        assertEquals(11, floor0[9][5]);
        assertEquals(11, floor0[8][4]);
        assertTrue(empty(0, 9, 5) && empty(0, 8, 4));
        assertEquals(1, NpcMap.instance.tiles[0][8][5]);
        int[][] floor18 = TileMap.instance.tiles[18];
        assertTrue(floor18[8][5] != 11 && floor18[9][5] != 11);
        assertEquals(11, floor18[10][10]);
        assertEquals(11, TileMap.instance.tiles[21][7][5]);
        // Every shop option holds its thirteen cost and gain columns.
        for (int[][][] prices : new int[][][][]{ShopPrices.prices, ShopPrice.increase}) {
            for (int[][] shop : prices) {
                for (int[] option : shop) {
                    assertEquals(13, option.length);
                }
            }
        }
    }

    /** The first cell of the floor that holds the value, as {row, col}. */
    static int[] find(int[][] floor, int value) {
        for (int row = 0; row < 11; row++) {
            for (int col = 0; col < 11; col++) {
                if (floor[row][col] == value) {
                    return new int[]{row, col};
                }
            }
        }
        // Throwing AssertionError makes a missing value fail the test, with the value in the
        // message.
        throw new AssertionError("no " + value);
    }

    /** Taps the cell again after every stop (fight, door, dialog page) until done. */
    static void pursue(MainActivity game, int[] cell, Callable<Boolean> done) throws Exception {
        // Each pass either pages an open dialog by tapping the centre or, when the hero is idle
        // and the goal is unmet, taps the target again; the loop ends only once the goal holds
        // with no lock and no dialog, and fails after 90 s.
        runUntil(() -> {
            if (DialogView.dialogActive) {
                tap(game, 5, 5);
            } else if (!game.inCombat && !game.locked && game.pathCols.isEmpty() && !done.call()) {
                tap(game, cell[0], cell[1]);
            }
            idleFor(60);
            return done.call() && !game.locked && !DialogView.dialogActive;
        }, 90000);
    }

    @Test
    public void aNewGameClimbsToTheTopByTheStairsAndWins() throws Exception {
        MainActivity game = newGame();
        tap(game, 9, 5);
        for (int floor = 0; floor <= 20; floor++) {
            // next is a new effectively final copy per pass, because the lambda below cannot
            // capture the changing loop variable.
            int next = floor + 1;
            if (floor == 18) {
                // Floor 18's up stair is only reachable after taking item 15 and talking to NPC 2,
                // which opens (9,5), and NPC 5, which sets the return position.
                int[] hammer = find(ItemMap.instance.tiles[18], 15);
                pursue(game, hammer, () -> ItemMap.instance.tiles[18][hammer[0]][hammer[1]] == 0);
                pursue(game, find(NpcMap.instance.tiles[18], 2), () -> TileMap.instance.tiles[18][9][5] == 11);
                pursue(game, find(NpcMap.instance.tiles[18], 5), () -> StairData.instance.returnPositions[18][0] == 10);
            }
            pursue(game, StairData.instance.returnPositions[floor], () -> hero().floor == next);
        }
        // The climb ends with the fight against monster 31 on floor 21, which must bring up the
        // ending view.
        pursue(game, find(MonsterMap.instance.layers[21], 31), () -> game.endingView.show);
    }
}
