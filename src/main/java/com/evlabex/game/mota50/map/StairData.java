package com.evlabex.game.mota50.map;

/**
 * Stair cells of each floor, {row, col} per floor index: startPositions the down stair, where a
 * climb arrives, and returnPositions the up stair, where a descent arrives; 99 none. The
 * constructor publishes itself through the static instance before filling them, so only one live
 * object is expected.
 */
public class StairData {
	/**
	 * Tests read and change the tables through this field, so the constructor must have run before
	 * any of them is used.
	 */
	public static StairData instance;
	/**
	 * Indexed by floor, 0 to 21, each row a {row, col} cell on the 11x11 map.
	 */
	public int[][] startPositions;
	public int[][] returnPositions;
	/**
	 * Creating a second StairData replaces the static instance and rebuilds both tables,
	 * dropping any changes made to returnPositions.
	 */
	public StairData() {
		instance = this;
		initStatTable();
	}
	/**
	 * returnPositions is the one loaded saves may overwrite; startPositions is kept apart, and its
	 * rows sit shifted by one index from returnPositions for most entries, so copy between them by
	 * matching values, not by index.
	 */
	private void initStatTable() {
		// Rows written as new int[2] start as zeros; index 18 here is replaced with a new array
		// when dialog key 5 loads with is_dialog set to 1.
		returnPositions  =  new int[][]{
					new int[]{0, 5},                               // 0
					new int[2], 								   // 1
					new int[]{10,0},                               // 2
					new int[]{10,10},                              // 3
					new int[]{10,0},                               // 4
					new int[]{10,9},                               // 5
					new int[]{10,4},                               // 6
					new int[2],                                    // 7
					new int[]{4, 6},                               // 8
					new int[]{6, 6},                               // 9
					new int[]{10,0},                               // 10
					new int[]{10,10},                              // 11
					new int[]{10,0},                               // 12
					new int[]{10, 5},                              // 13
					new int[]{0,4},                                // 14
					new int[]{0,6},                                // 15
					new int[]{7,5},                                // 16
					new int[]{10, 0},                              // 17
					new int[]{99, 99},                             // 18
					new int[]{3, 5},                               // 19
					new int[]{7, 5},                               // 20
					new int[]{99, 99}                              // 21
			};
		
		// Floor 0 and floor 21 have no down stair. The shift is not exact: row 10 holds {6,5}
		// where returnPositions row 9 holds {6,6}, and row 19 holds {10,10} where row 18 holds
		// {99,99}.
		startPositions = new int[][]{
				new int[]{99, 99},                             // 0
				new int[]{10, 5},                              // 1
				new int[2],                                    // 2
				new int[]{10,0},                               // 3
				new int[]{10,10},                              // 4
				new int[]{10,0},                               // 5
				new int[]{10,9},                               // 6
				new int[]{10,4},                               // 7
				new int[2],                                    // 8
				new int[]{4, 6},                               // 9
				new int[]{6, 5},                               // 10
				new int[]{10,0},                               // 11
				new int[]{10,10},                              // 12
				new int[]{10,0},                               // 13
				new int[]{10, 5},                              // 14
				new int[]{0,4},                                // 15
				new int[]{0,6},                                // 16
				new int[]{7,5},                                // 17
				new int[]{10, 0},                              // 18
				new int[]{10, 10},                             // 19
				new int[]{3, 5},                               // 20
				new int[]{99, 99}                              // 21
		};
	}
}
