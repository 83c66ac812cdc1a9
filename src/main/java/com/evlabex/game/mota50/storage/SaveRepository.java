/*
 * Writes a game save into SQLite and reads it back into the shared singleton maps, dialog tables
 * and hero state, so those static instances must be built before any load. Each load method opens
 * the database, runs one query, writes the rows into the matching instance, then releases cursor
 * and database through close(). Map rows carry a kind code: 1 is monsters, 2 items, 3 doors and 4
 * NPCs, and each loaded row sets that floor/row/col cell to 0. Saving goes through saveAll, which
 * opens the database itself and does not call close(); clearAll empties the tables the same way.
 */
package com.evlabex.game.mota50.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.map.DialogData;
import com.evlabex.game.mota50.map.DoorMap;
import com.evlabex.game.mota50.map.ItemMap;
import com.evlabex.game.mota50.map.MonsterMap;
import com.evlabex.game.mota50.map.NpcMap;
import com.evlabex.game.mota50.map.StairData;
import com.evlabex.game.mota50.map.TileMap;
import com.evlabex.game.mota50.support.GamePrefs;
import com.evlabex.game.mota50.view.HeroView;
import com.evlabex.game.mota50.view.StatusView;

import java.util.List;

public class SaveRepository {

	/**
	 * cursor and db hold whichever query and connection the most recent method opened, and close()
	 * acts on both.
	 */
	Context context;
	SaveDbHelper dbHelper;
	Cursor cursor;
	SQLiteDatabase db;

	public SaveRepository(Context context) {
		this.context = context;
		// Every repository opens the same database file at schema version 1.
		dbHelper = new SaveDbHelper(context, "db_name", null, 1);
	}
	
	/**
	 * Once floor 18 has been cleared, this sets its cells at rows 8 and 9 of column 5 to tile 11,
	 * replacing what the tile table started with; loadDialogs sets the same two cells for speaker
	 * 2.
	 */
	private void unlockSpecialTiles() {
		if(GamePrefs.is18Cleared(context)) {
			TileMap.instance.tiles[18][8][5] = 11;
			TileMap.instance.tiles[18][9][5] = 11;
		}
	}
	
	public String getString(int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Needs an earlier query to have set cursor, which each load method does before it calls this.
	 */
	public void close() {
		if (!cursor.isClosed())
			cursor.close();
		db.close();
	}

	public void saveHero(ContentValues heroCV) {
		// An update with no where clause rewrites every hero row, and an insert happens only when
		// the table is empty, so the table keeps a single row.
		int rows = db.update("herotable", heroCV, null, null);
		if (rows <= 0)
			db.insert("herotable", null, heroCV);
	}

	public void saveDialogs(List<ContentValues> dialogsCV) {
		for (int i = 0; i < dialogsCV.size(); i++) {
			// Rows are keyed by the who value: an existing speaker row is overwritten, and a
			// speaker with no row yet is inserted.
			int rows = db.update("dialog_table", dialogsCV.get(i), "who=?",
					new String[] { dialogsCV.get(i).getAsString("who") });
			if (rows <= 0)
				db.insert("dialog_table", null, dialogsCV.get(i));
		}
	}

	/**
	 * Map rows are appended rather than upserted, so repeated saves without clearAll stack copies
	 * of the same cell; loading them just sets that cell to 0 again.
	 */
	public void saveAll(List mapRowsList, ContentValues heroCV,
			List dialogsCV) {
		openWritableDb();
		insertMapRows(mapRowsList);
		saveHero(heroCV);
		saveDialogs(dialogsCV);
	}

	public void loadDoors() {
		openWritableDb();
		// Kind 3 marks doors. Each row sets one cell independently, so the floor ordering only
		// changes the visit order; for example, floor 4, row 2, col 7 sets layers[4][2][7] to 0.
		cursor = db.query("map_table", new String[] { "floor", "row", "col" },
				"kind=?", new String[] { "3" }, null, null, "floor");
		while (cursor.moveToNext()) {
			DoorMap.instance.layers[cursor.getInt(0)][cursor.getInt(1)][cursor
					.getInt(2)] = 0;
		}
		close();
	}/*
	 * 读取数据
	 */

	public void insertMapRows(List<ContentValues> contentValuesList) {
		for (int i = 0; i < contentValuesList.size(); i++) {
			// Each entry becomes a new row, and nothing checks whether that cell is already
			// stored.
			db.insert("map_table", null, contentValuesList.get(i));
		}
	}/*
	 * 存储初始化数据
	 */

	public void loadItems() {
		openWritableDb();
		// Kind 2 marks items.
		cursor = db.query("map_table", new String[] { "floor", "row", "col" },
				"kind=?", new String[] { "2" }, null, null, "floor");
		while (cursor.moveToNext()) {
			ItemMap.instance.tiles[cursor.getInt(0)][cursor.getInt(1)][cursor
					.getInt(2)] = 0;
		}
		close();
	}/*
	 * 读取数据
	 */

	public void loadAllMaps() {
		// Each loader opens and closes the database itself, so these calls need no surrounding
		// open; dialogs and the hero are loaded through their own methods.
		loadMonsters();
		loadItems();
		loadDoors();
		loadNpcs();
		unlockSpecialTiles();
	}

	public void loadMonsters() {
		openWritableDb();
		// Kind 1 marks monsters.
		cursor = db.query("map_table", new String[] { "floor", "row", "col" },
				"kind=?", new String[] { "1" }, null, null, "floor");
		while (cursor.moveToNext()) {
			MonsterMap.instance.layers[cursor.getInt(0)][cursor.getInt(1)][cursor
					.getInt(2)] = 0;
		}
		close();
	}/*
	 * 读取数据
	 */

	public void loadNpcs() {
		openWritableDb();
		// Kind 4 marks NPCs.
		cursor = db.query("map_table", new String[] { "floor", "row", "col" },
				"kind=?", new String[] { "4" }, null, null, "floor");
		while (cursor.moveToNext()) {
			NpcMap.instance.tiles[cursor.getInt(0)][cursor.getInt(1)][cursor
					.getInt(2)] = 0;
		}
		close();
	}/*
	 * 读取数据
	 */

	public void loadDialogs() {
		openWritableDb();
		// Only speakers 1, 2 and 5 are acted on; rows with any other who value are read and
		// skipped.
		cursor = db.query("dialog_table", new String[] { "who", "is_dialog",
				"is_content_change" }, null, null, null, null, "who");
		while (cursor.moveToNext()) {
			int key = cursor.getInt(0);
			int isDialog = cursor.getInt(1);
			int isContentChange = cursor.getInt(2);
			if (key == 1) {
				DialogData.instance.contentChangeFlags[1] = isContentChange;
				DialogData.instance.states[1] = isDialog;
				// A finished first talk and a changed content flag each move speaker 1 on floor 0
				// from column 5 to column 4 of row 8.
				if (isDialog == 1) {
					NpcMap.instance.tiles[0][8][4] = 1;
					NpcMap.instance.tiles[0][8][5] = 0;
				}

				// The replacement page and type arrays have matching lengths, three and then two,
				// so each page has a type.
				if (isContentChange == 1) {
					NpcMap.instance.tiles[0][8][4] = 1;
					NpcMap.instance.tiles[0][8][5] = 0;
					// 《对话内容》
					DialogData.instance.firstPages[key] = new String[] {
							getString(R.string.dialog_25),
							getString(R.string.dialog_26),
							getString(R.string.dialog_27) };
					DialogData.instance.firstPageTypes[key] = new int[] { 1, 1, 0 };
					// 对话内容
					DialogData.instance.laterPages[key] = new String[] {
							getString(R.string.dialog_28),
							getString(R.string.dialog_29) };
					DialogData.instance.laterPageTypes[key] = new int[] { 1, 0 };
				}
			}
			if (key == 2) {
				DialogData.instance.contentChangeFlags[2] = isContentChange;
				DialogData.instance.states[2] = isDialog;
				// These are the same cells unlockSpecialTiles sets, so floor 18 opens here whether
				// or not the preference is set.
				if (isContentChange == 1) {
					TileMap.instance.tiles[18][8][5] = 11;
					TileMap.instance.tiles[18][9][5] = 11;
					// 《对话内容》
					DialogData.instance.firstPages[key] = new String[] {getString(R.string.dialog_30),
							getString(R.string.dialog_31),
							getString(R.string.dialog_32)};
					DialogData.instance.firstPageTypes[key] = new int[] { 1, 1, 0 };
					// 对话内容
					DialogData.instance.laterPages[key] = new String[] {getString(R.string.dialog_33),
							getString(R.string.dialog_34)};
					DialogData.instance.laterPageTypes[key] = new int[] { 1, 0 };
				}
			}

			if (key == 5) {
				DialogData.instance.contentChangeFlags[5] = isContentChange;
				DialogData.instance.states[5] = isDialog;
				// Floor 18's up-stair entry starts as 99, meaning none; this gives it an arrival
				// cell at row 10, column 10.
				if (isDialog == 1) {
					// 改为怪物数据
					StairData.instance.returnPositions[18] = new int[] { 10, 10 };
				}
			}
		}
		close();
	}/*
	 * 读取数据
	 */

	public void loadHero() {
		openWritableDb();
		// The projection order fixes the getInt indexes below, so hero_floor is read last at index
		// 19 even though it comes first in the table.
		cursor = db.query("herotable", new String[] { "curr_row", "curr_col",
				"hero_health", "hero_attack", "hero_defence", "hero_level",
				"hero_exp", "hero_money", "yellow_key", "blue_key", "red_key",
				"special_key", "dir", "max_floor", "is_have_cross",
				"is_have_heo", "is_have_pass", "is_have_see", "is_pave",
				"hero_floor" }, null, null, null, null, "_id");
		// Column order must match the projection above.
		while (cursor.moveToNext()) {
			// Each pass overwrites the same fields, so if several rows exist, the one with the
			// highest _id wins.
			HeroView.instance.row = cursor.getInt(0);
			HeroView.instance.column = cursor.getInt(1);
			HeroView.instance.hp = cursor.getInt(2);
			HeroView.instance.attack = cursor.getInt(3);
			HeroView.instance.defense = cursor.getInt(4);
			HeroView.instance.level = cursor.getInt(5);
			HeroView.instance.exp = cursor.getInt(6);
			HeroView.instance.gold = cursor.getInt(7);
			HeroView.instance.keyYellow = cursor.getInt(8);
			HeroView.instance.keyBlue = cursor.getInt(9);
			HeroView.instance.keyRed = cursor.getInt(10);
			HeroView.instance.coins = cursor.getInt(11);
			HeroView.instance.direction = cursor.getInt(12);
			HeroView.instance.maxFloor = cursor.getInt(13);
			HeroView.instance.hasCross = cursor.getInt(14) == 1;
			HeroView.instance.hasHammer = cursor.getInt(15) == 1;
			// The flyer and viewer flags go to static fields of StatusView, not to the hero
			// instance.
			StatusView.hasFlyer = cursor.getInt(16) == 1;
			StatusView.hasViewer = cursor.getInt(17) == 1;
			HeroView.instance.isDead = cursor.getInt(18) == 1;
			HeroView.instance.floor = cursor.getInt(19);
		}
		close();
	}/*
	 * 读取数据
	 */

	public void openWritableDb() {
		// getWritableDatabase creates the file and runs onCreate on first use, so any method that
		// opens here finds all three tables.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Clears every row from all three tables but keeps their schema.
	 */
	public void clearAll() {
		openWritableDb();
		db.execSQL("delete from dialog_table");
		db.execSQL("delete from herotable");
		db.execSQL("delete from map_table");
	}
}
