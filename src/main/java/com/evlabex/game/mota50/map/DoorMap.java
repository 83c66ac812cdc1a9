/*
 * Supplies the starting door layout for 22 floors, numbered 0 to 21, each an 11 by 11 grid, as a
 * public array that other code reads and edits through the static instance. Every floor holds at
 * most one door, and floors 0, 18 and 21 hold none. Across the tower that makes nine yellow, four
 * blue and four red doors, one special door on floor 19 and one iron door on floor 7. The static
 * instance is null until a DoorMap has been constructed.
 */
package com.evlabex.game.mota50.map;

/**
 * Doors of each floor, [floor][row][col]: 1 yellow, 2 blue, 3 red (one key each), 4 special (one
 * coin), 5 iron (opens free); 0 none.
 * The constructor publishes itself through the static instance and rebuilds the table, so a new
 * game starts from these literals.
 */
public class DoorMap {
	/**
	 * Each constructor call overwrites it, so only the most recently built map is reachable here;
	 * an older map keeps its own layers.
	 */
	public static DoorMap instance;
	/**
	 * Mutable, so doors changed during play stay changed until the next construction builds a new
	 * array.
	 */
	public int[][][] layers;

	/**
	 * Takes no arguments because the whole layout comes from literals; each call rebuilds all 22 x
	 * 11 x 11 cells.
	 */
	public DoorMap() {
		instance = this;
		// Builds a new array instead of resetting cells, so a reference to the old layers array
		// taken earlier still sees the old doors.
		initLayers();
	}

	/**
	 * Each inner literal is one row, read left to right as columns 0 to 10, and its place in the
	 * floor's list is its row number. For example, the blue door on floor 3 is the third entry of
	 * the third row, so layers[3][2][2] == 2, and the iron door is layers[7][5][10] == 5.
	 */
	private void initLayers() {
		// Rows written as new int[11] are zero-filled by Java and so hold no door; only rows with
		// a door are spelled out. The outer list has 22 entries, so a floor index above 21 throws
		// ArrayIndexOutOfBoundsException. The special door is layers[19][6][7] == 4.
		layers = new int[][][]{
				{                                              // floor 0
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 1
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  1},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 2
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  1,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 3
					new int[11],
					new int[11],
					{ 0,  0,  2,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 4
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  1,  0,  0,  0,  0,  0,  0}
				},
				{                                              // floor 5
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  3,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 6
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  2},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 7
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  5},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 8
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  1,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 9
					new int[11],
					new int[11],
					{ 0,  0,  2,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 10
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  3,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 11
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  1,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 12
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  2,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 13
					new int[11],
					new int[11],
					new int[11],
					{ 0,  1,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 14
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  1,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 15
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 3,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 16
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  1},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 17
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  1,  0,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 18
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 19
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  4,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 20
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 3,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 21
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				}
		};
	}
}
