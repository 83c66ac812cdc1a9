/*
 * Creates the SQLite schema that saves are stored in. map_table holds one floor/row/col cell per
 * row, tagged with a kind; dialog_table holds one state row per speaker; herotable holds the
 * hero's stats, keys and item flags. SQLiteOpenHelper runs onCreate when the database file is
 * first opened, and the caller supplies the file name and version.
 */
package com.evlabex.game.mota50.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDbHelper extends SQLiteOpenHelper {

	public SaveDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists map_table (_id integer primary key,kind integer,floor integer,row integer,col integer)";
		db.execSQL(sql);
		sql = "create table if not exists dialog_table (_id integer primary key,who integer,is_dialog integer,is_content_change integer)";
		db.execSQL(sql);
		sql = "create table if not exists herotable (_id integer primary key,hero_floor integer,curr_row integer,curr_col integer,hero_health integer,hero_attack integer,hero_defence integer,hero_level integer,hero_exp integer,hero_money integer,yellow_key integer,blue_key integer,red_key integer,special_key integer,dir integer,max_floor integer,is_have_cross integer,is_have_heo integer,is_have_pass integer,is_have_see integer,is_pave integer)";
		db.execSQL(sql);
	}

	/**
	 * Nothing runs on a version change, so the existing tables stay exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
