/*
 * Defines the save file's three tables and the column-name constants that DataBaseUtils imports
 * statically. map_table holds one row per cleared map cell, dialog_table holds per-speaker flags,
 * and herotable holds the player's stats. onCreate runs only when the database file does not yet
 * exist. onUpgrade does nothing, so raising the version leaves existing tables unchanged.
 */
package com.evlabex.game.mota50.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String BLUEKEY = "blue_key";
    public static final String COL = "col";
    public static final String CURRCOL = "curr_col";
    public static final String CURRROW = "curr_row";
    public static final String DBNAME = "db_name";
    public static final String DIALOGTABLE = "dialog_table";
    public static final String DIR = "dir";
    public static final String FLOOR = "floor";
    public static final String HEROATTACK = "hero_attack";
    public static final String HERODEFENCE = "hero_defence";
    public static final String HEROEXP = "hero_exp";
    public static final String HEROFLOOR = "hero_floor";
    public static final String HEROHEALTH = "hero_health";
    public static final String HEROLEVEL = "hero_level";
    public static final String HEROMONEY = "hero_money";
    public static final String HEROTABLE = "herotable";
    /**
     * Every table uses _id as an integer primary key, so SQLite assigns it when an insert omits
     * it. inti_hero orders its query by this column.
     */
    public static final String ID = "_id";
    public static final String ISCONTENTCHANGE = "is_content_change";
    public static final String ISDIALOG = "is_dialog";
    public static final String ISHAVECROSS = "is_have_cross";
    public static final String ISHAVEHEO = "is_have_heo";
    public static final String ISHAVEPASS = "is_have_pass";
    public static final String ISHAVESEE = "is_have_see";
    public static final String ISPAVE = "is_pave";
    /**
     * Holds 1 for monsters, 2 for items, 3 for doors and 4 for npcs, matching the filters in
     * DataBaseUtils' loaders.
     */
    public static final String KIND = "kind";
    public static final String MAPTABLE = "map_table";
    public static final String MAXFLOOR = "max_floor";
    public static final String REDKEY = "red_key";
    public static final String ROW = "row";
    public static final String SPECIALKEY = "special_key";
    public static final String WHO = "who";
    public static final String YELLOWKEY = "yellow_key";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + MAPTABLE + " (" + ID + " integer primary key," + KIND + " integer," + FLOOR + " integer," + ROW + " integer," + COL + " integer" + ")");
        db.execSQL("create table if not exists " + DIALOGTABLE + " (" + ID + " integer primary key," + WHO + " integer," + ISDIALOG + " integer," + ISCONTENTCHANGE + " integer" + ")");
        // The column order here differs from inti_hero's projection, which is harmless because
        // reads follow the projection, not the table layout.
        db.execSQL("create table if not exists " + HEROTABLE + " (" + ID + " integer primary key," + HEROFLOOR + " integer," + CURRROW + " integer," + CURRCOL + " integer," + HEROHEALTH + " integer," + HEROATTACK + " integer," + HERODEFENCE + " integer," + HEROLEVEL + " integer," + HEROEXP + " integer," + HEROMONEY + " integer," + YELLOWKEY + " integer," + BLUEKEY + " integer," + REDKEY + " integer," + SPECIALKEY + " integer," + DIR + " integer," + MAXFLOOR + " integer," + ISHAVECROSS + " integer," + ISHAVEHEO + " integer," + ISHAVEPASS + " integer," + ISHAVESEE + " integer," + ISPAVE + " integer" + ")");
    }

    /**
     * Left empty, so an existing file keeps its old schema even after the version number is
     * raised.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
