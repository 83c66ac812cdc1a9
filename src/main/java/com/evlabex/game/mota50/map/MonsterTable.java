/*
 * Builds the stat rows and localized names of monster kinds 1 to 31 at construction and exposes
 * them through the static instance. Both arrays have 32 entries, so an id indexes them directly;
 * entry 0 is left as a zero stat row and a null name.
 */
package com.evlabex.game.mota50.map;

import android.content.Context;

import com.evlabex.game.mota50.R;

/**
 * Monster kinds by id: monsterStats[id] is {id, hp, attack, defence, exp reward, gold reward} and
 * monsterNames[id] the kind's name.
 */
public class MonsterTable {
	public static MonsterTable instance;
	public int[][] monsterStats;
	public String[] monsterNames;

	public MonsterTable(Context context) {
		instance = this;
		// Each row's first value equals its index, and the gold column is always id + 3. Hp,
		// attack and defence never fall as the id grows. Example: id 13 gives hp 45, attack 51,
		// defence 71, exp 5 and gold 16.
		monsterStats = new int[][]{
				new int[6],                                    // 0
				new int[]{  1,   7,  15,   6,   1,   4},
				new int[]{  2,   7,  15,   6,   1,   5},
				new int[]{  3,   7,  18,   9,   2,   6},
				new int[]{  4,   7,  21,  12,   2,   7},
				new int[]{  5,   7,  21,  12,   2,   8},
				new int[]{  6,   7,  24,  15,   3,   9},
				new int[]{  7,  15,  27,  24,   3,  10},
				new int[]{  8,  15,  27,  24,   3,  11},
				new int[]{  9,  15,  30,  27,   4,  12},
				new int[]{ 10,  17,  44,  29,   4,  13},
				new int[]{ 11,  17,  44,  29,   4,  14},
				new int[]{ 12,  19,  47,  31,   5,  15},
				new int[]{ 13,  45,  51,  71,   5,  16},
				new int[]{ 14,  45,  51,  71,   5,  17},
				new int[]{ 15,  61,  54,  96,   6,  18},
				new int[]{ 16,  63,  58,  98,   6,  19},
				new int[]{ 17,  63,  58,  98,   6,  20},
				new int[]{ 18,  65,  96, 100,   7,  21},
				new int[]{ 19,  73, 109, 112,   7,  22},
				new int[]{ 20,  73, 109, 112,   7,  23},
				new int[]{ 21,  75, 171, 114,   8,  24},
				new int[]{ 22, 101, 175, 154,   8,  25},
				new int[]{ 23, 101, 175, 154,   8,  26},
				new int[]{ 24, 103, 178, 156,   9,  27},
				new int[]{ 25, 103, 240, 159,   9,  28},
				new int[]{ 26, 103, 240, 159,   9,  29},
				new int[]{ 27, 105, 243, 161,  10,  30},
				new int[]{ 28, 107, 243, 163,  10,  31},
				new int[]{ 29, 107, 243, 163,  10,  32},
				new int[]{ 30, 109, 247, 165,  11,  33},
				new int[]{ 31, 164, 250, 168,  21,  34}
		};
		// Entry 0 is a filler so that positions line up with ids; the loop below starts at 1, so
		// the filler never reaches getString.
		int[] nameIds = {
				0, R.string.m1, R.string.m2, R.string.m3, R.string.m4, R.string.m5, R.string.m6,
				R.string.m7, R.string.m8, R.string.m9, R.string.m10, R.string.m11, R.string.m12,
				R.string.m13, R.string.m14, R.string.m15, R.string.m16, R.string.m17, R.string.m18,
				R.string.m19, R.string.m20, R.string.m21, R.string.m22, R.string.m23, R.string.m24,
				R.string.m25, R.string.m26, R.string.m27, R.string.m28, R.string.m29, R.string.m30,
				R.string.m31};
		monsterNames = new String[nameIds.length];
		for (int id = 1; id < nameIds.length; id++) {
			// Names are resolved in the Context's locale at this moment; they do not change until
			// a new table is built.
			monsterNames[id] = context.getString(nameIds[id]);
		}
	}
}
