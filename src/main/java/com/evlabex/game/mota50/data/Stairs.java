/*
 * Holds the up-stair and down-stair position of each floor as two arrays indexed by floor number,
 * each entry a two-number pair. The constructor publishes the new object in the static instance
 * field and then fills both tables. Other code reaches the tables through Stairs.instance.
 * DataBaseUtils.inti_dialog later replaces floor 18's up-stair entry, so a Stairs object must
 * exist before saved dialogs are loaded.
 */
package com.evlabex.game.mota50.data;

public class Stairs {
    /**
     * NOSTAIR is the same 99 that fills both halves of the no-stair marker pairs in the tables
     * below.
     */
    public static final int NOSTAIR = 99;
    public static final int UPSTAIR = 1, DOWNSTAIR = 2;

    // Stair position per floor; {99,99} marks a floor without that stair.

    public int[][] upstair_location;
    public int[][] downstair_location;
    /**
     * Set by every constructor call, so a second construction replaces the tables that callers
     * see.
     */
    public static Stairs instance;

    private void initData() {
        // 22 entries cover floors 0 to 21; floors 18 and 21 hold the marker, and floor 18's entry
        // can later become {10,10}.
        upstair_location = new int[][]{
                {0,5},
                {0,0},
                {10,0},
                {10,10},
                {10,0},
                {10,9},
                {10,4},
                {0,0},
                {4,6},
                {6,6},
                {10,0},
                {10,10},
                {10,0},
                {10,5},
                {0,4},
                {0,6},
                {7,5},
                {10,0},
                {99,99},
                {3,5},
                {7,5},
                {99,99},
        };

        // Floor 0 has no down stair and floor 21 has none either.
        downstair_location = new int[][]{
                {99,99},
                {10,5},
                {0,0},
                {10,0},
                {10,10},
                {10,0},
                {10,9},
                {10,4},
                {0,0},
                {4,6},
                {6,5},
                {10,0},
                {10,10},
                {10,0},
                {10,5},
                {0,4},
                {0,6},
                {7,5},
                {10,0},
                {10,10},
                {3,5},
                {99,99},
        };
    }

    /**
     * The instance is assigned before initData runs, so it refers to this object even while the
     * arrays are still null.
     */
    public Stairs() {
        instance = this;
        initData();
    }
}
