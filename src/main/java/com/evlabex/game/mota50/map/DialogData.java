package com.evlabex.game.mota50.map;

import android.content.Context;

/**
 * Dialog tables by dialog id (1..5). The first pages show until a dialog has been finished once,
 * the later pages after that. A page type 1 means the NPC speaks and 0 the hero, and each types
 * array is as long as its pages array. The page texts are put in by WelcomeActivity.
 */
public class DialogData {
	/**
	 * The last DialogData constructed replaces this, and the new one starts with every state and
	 * flag back at 0.
	 */
	public static DialogData instance;
	public String[][] firstPages;
	public int[][] firstPageTypes;
	public String[][] laterPages;
	public int[][] laterPageTypes;
	/** 1 once a dialog has been finished. */
	public int[] states;
	/** 1 once a dialog's content has been changed. */
	public int[] contentChangeFlags;

	public DialogData(Context context) {
		instance = this;
		// Slot 0 is empty so a dialog id indexes these arrays directly. A page added here needs a
		// matching entry in firstPageTypes, and the same holds for laterPages.
		firstPages = new String[][]{
				new String[0],
				new String[12],
				new String[2],
				new String[3],
				new String[3],
				new String[2]
		};
		firstPageTypes = new int[][]{
				new int[0],
				new int[]{1, 0, 1, 1, 0, 1, 1, 0, 1, 1, 0, 1},
				new int[]{1, 0},
				new int[]{1, 1, 0},
				new int[]{1, 1, 0},
				new int[]{1, 0}
		};
		// Dialogs 3 and 4 have no later pages: their NPCs vanish once spoken to.
		laterPages = new String[][]{
				new String[0],
				new String[2],
				new String[1],
				new String[0],
				new String[0],
				new String[1]
		};
		laterPageTypes = new int[][]{
				new int[0],
				new int[]{1, 0},
				new int[]{1},
				new int[0],
				new int[0],
				new int[]{1}
		};
		// Six slots cover ids 0..5. Java sets them all to 0, so every dialog starts unfinished and
		// unchanged.
		states = new int[6];
		contentChangeFlags = new int[6];
	}
}
