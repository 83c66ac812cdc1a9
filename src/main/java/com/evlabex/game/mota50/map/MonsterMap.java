/*
 * Supplies the starting monster placement for 22 floors, 0 to 21, each an 11 by 11 grid; a cell's
 * value indexes MonsterTable.monsterStats and monsterNames. Other code reads and edits it through
 * the static instance, which is null until a MonsterMap has been constructed. Floor 0 holds no
 * monster, and every id from 1 to 31 is placed at least once. From floor 1 upward the highest id
 * on each floor rises with the floor, from 2 on floor 1 to 31 on floor 21, which is the only floor
 * holding kind 31.
 */
package com.evlabex.game.mota50.map;

/**
 * Monsters of each floor, [floor][row][col]: the monster id of MonsterTable; 0 none.
 * The constructor publishes itself through the static instance and rebuilds the table, so a new
 * game starts from these literals.
 */
public class MonsterMap {
	/**
	 * Each construction replaces it; code still holding an older instance or its layers keeps the
	 * previous placement.
	 */
	public static MonsterMap instance;
	/**
	 * Cells hold monster ids or 0. Every nonzero id here lies between 1 and 31, inside the 32 rows
	 * of MonsterTable.monsterStats, so looking up a cell there stays in range.
	 */
	public int[][][] layers;

	/**
	 * Needs no Context, because cells hold bare ids; turning an id into a name or stats goes
	 * through MonsterTable.
	 */
	public MonsterMap() {
		instance = this;
		// Allocates a new array on every call instead of clearing cells, so a cell set to 0 in the
		// previous array holds its literal value again here.
		initLayers();
	}

	/**
	 * Worked lookup: floor 21 lists its monster in the second row, sixth column, so
	 * layers[21][1][5] == 31. Its stats row is {31, 164, 250, 168, 21, 34}: hp 164, attack 250,
	 * defence 168, exp 21 and gold 34.
	 */
	private void initLayers() {
		// Rows written as new int[11] are zero-filled and hold no monster. A row may hold several
		// monsters, as floor 7's ninth row does with kind 10 at columns 7 and 9, and one kind may
		// appear on several floors, such as kind 2 on floors 1 and 2.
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
					{ 0,  0,  0,  0,  2,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  1,  0,  0},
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
					{ 0,  0,  0,  0,  2,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  2,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					{ 0,  0,  0,  3,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 3
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 4,  0,  0,  0,  0,  4,  0,  0,  0,  0,  0},
					new int[11],
					{ 0,  0,  0,  0,  0,  5,  0,  0,  0,  0,  0},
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
					{ 0,  0,  0,  6,  0,  0,  0,  0,  0,  0,  0},
					{ 0,  0,  0,  0,  0,  0,  0,  5,  0,  0,  0},
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  5,  0,  0,  0,  0},
					new int[11]
				},
				{                                              // floor 5
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  7,  0,  0,  0,  0,  7,  0,  0},
					{ 0,  0,  0,  0,  0,  0,  8,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 6
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  9,  0,  0,  0,  0,  0,  0},
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  8},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 7
					{ 0,  0,  0,  0,  0,  0, 11,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0, 10,  0, 10,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 8
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0, 11,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0, 12},
					new int[11],
					new int[11]
				},
				{                                              // floor 9
					{ 0,  0,  0, 13,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0, 13,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					{ 0,  0, 14,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 10
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0, 14,  0,  0,  0},
					{ 0,  0, 14,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0, 15,  0,  0},
					new int[11]
				},
				{                                              // floor 11
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0, 16,  0,  0,  0,  0, 17},
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0, 16,  0,  0,  0}
				},
				{                                              // floor 12
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0, 18,  0,  0,  0,  0,  0,  0, 17},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 13
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0, 20,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					{ 0, 19,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					{ 0, 19,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 14
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0, 21,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{20,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11]
				},
				{                                              // floor 15
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0, 23,  0,  0,  0,  0,  0,  0,  0,  0},
					{22,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					{ 0, 22,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11]
				},
				{                                              // floor 16
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0, 23},
					{ 0,  0,  0,  0,  0, 24,  0,  0,  0,  0,  0},
					new int[11],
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
					{ 0, 25,  0, 26,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0, 25,  0,  0,  0,  0},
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
					{ 0,  0, 26,  0, 27,  0,  0,  0,  0,  0,  0}
				},
				{                                              // floor 19
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0,  0,  0,  0,  0, 29},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0,  0,  0, 28,  0,  0,  0,  0},
					new int[11],
					new int[11]
				},
				{                                              // floor 20
					new int[11],
					new int[11],
					{ 0, 29,  0,  0,  0,  0,  0,  0,  0,  0,  0},
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					new int[11],
					{ 0,  0,  0,  0, 30,  0,  0,  0,  0,  0,  0}
				},
				{                                              // floor 21
					new int[11],
					{ 0,  0,  0,  0,  0, 31,  0,  0,  0,  0,  0},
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
