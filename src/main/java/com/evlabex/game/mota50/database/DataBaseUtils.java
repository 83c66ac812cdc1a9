/*
 * Copies saved game progress between the SQLite tables defined by DatabaseHelper and the static
 * singletons of the game (GameView, StateView, Maps, Doors, Items, Monsters, Npcs, Dialogs,
 * Stairs). Each loader opens a connection, queries one table, writes the rows into those shared
 * arrays, then closes the cursor and the connection. Those singletons must already exist when a
 * loader runs. save and clear open a connection but never close it. Because the cursor and
 * connection live in shared fields, calls on one object must not overlap.
 */
package com.evlabex.game.mota50.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.data.Dialogs;
import com.evlabex.game.mota50.data.Doors;
import com.evlabex.game.mota50.data.Items;
import com.evlabex.game.mota50.data.Maps;
import com.evlabex.game.mota50.data.Monsters;
import com.evlabex.game.mota50.data.Npcs;
import com.evlabex.game.mota50.data.Stairs;
import com.evlabex.game.mota50.tools.SharedPrefManager;
import com.evlabex.game.mota50.view.GameView;
import com.evlabex.game.mota50.view.StateView;

import java.util.List;

import static com.evlabex.game.mota50.database.DatabaseHelper.*;

public class DataBaseUtils {
    Context context;
    /**
     * Cursor of the latest query; closeDataBase needs it non-null, which each loader ensures by
     * querying first.
     */
    Cursor c;
    SQLiteDatabase db;
    DatabaseHelper db_helper;

    public DataBaseUtils(Context context) {
        this.context = context;
        // The name matches DatabaseHelper.DBNAME and version 1, so onUpgrade is never reached with
        // these arguments.
        this.db_helper = new DatabaseHelper(this.context, "db_name", null, 1);
    }

    /**
     * Closes the cursor only if it is still open, then always closes the connection.
     */
    public void closeDataBase() {
        if (!this.c.isClosed()) {
            this.c.close();
        }
        this.db.close();
    }

    /**
     * index is a string resource id such as R.string.dialog_25, not a position in any table.
     */
    public String getDialogTxt(int index) {
        return this.context.getResources().getString(index);
    }

    /**
     * Each map row of kind 3 names a floor, row and column. For example, a row (4, 2, 7) sets
     * door_location[4][2][7] to 0.
     */
    public void intiDoor() {
        openDataBase();
        this.c = this.db.query(MAPTABLE, new String[]{FLOOR, ROW, COL}, "kind=?", new String[]{"3"}, null, null, FLOOR);
        while (this.c.moveToNext()) {
            Doors.instance.door_location[this.c.getInt(0)][this.c.getInt(1)][this.c.getInt(2)] = 0;
        }
        closeDataBase();
    }

    public void intiItem() {
        openDataBase();
        this.c = this.db.query(MAPTABLE, new String[]{FLOOR, ROW, COL}, "kind=?", new String[]{"2"}, null, null, FLOOR);
        while (this.c.moveToNext()) {
            Items.instance.item_location[this.c.getInt(0)][this.c.getInt(1)][this.c.getInt(2)] = 0;
        }
        closeDataBase();
    }

    /**
     * The order is monsters, items, doors, npcs, then the stair tiles. Each step opens and closes
     * its own connection, and the last step reads preferences instead of the database.
     */
    public void intiMap() {
        intiMonster();

        intiItem();

        intiDoor();

        intiNpc();

        initStair();
    }

    private void initStair() {
        // When the preference says floor 18 is cleared, cells (8,5) and (9,5) on floor 18 get tile
        // 11, the same change inti_dialog makes for speaker 2.
        if (SharedPrefManager.is18Cleared(context)) {
            Maps.instance.map[18][8][5] = 11;
            Maps.instance.map[18][9][5] = 11;
        }
    }

    public void intiMonster() {
        openDataBase();
        this.c = this.db.query(MAPTABLE, new String[]{FLOOR, ROW, COL}, "kind=?", new String[]{"1"}, null, null, FLOOR);
        while (this.c.moveToNext()) {
            Monsters.instance.monsters_location[this.c.getInt(0)][this.c.getInt(1)][this.c.getInt(2)] = 0;
        }
        closeDataBase();
    }

    public void intiNpc() {
        openDataBase();
        this.c = this.db.query(MAPTABLE, new String[]{FLOOR, ROW, COL}, "kind=?", new String[]{"4"}, null, null, FLOOR);
        while (this.c.moveToNext()) {
            Npcs.instance.npc_location[this.c.getInt(0)][this.c.getInt(1)][this.c.getInt(2)] = 0;
        }
        closeDataBase();
    }

    /**
     * Only speakers 1, 2 and 5 are applied; rows for any other who value are read and ignored. It
     * sets npc_location[0][8][4] to 1, which a later intiNpc would reset to 0 if a kind-4 row
     * named that cell.
     */
    public void inti_dialog() {
        openDataBase();
        this.c = this.db.query(DIALOGTABLE, new String[]{WHO, ISDIALOG, ISCONTENTCHANGE}, null, null, null, null, WHO);
        while (this.c.moveToNext()) {
            // Columns are read by their position in the projection: who, is_dialog,
            // is_content_change.
            int who = this.c.getInt(0), has_finished = this.c.getInt(1), is_content_change = this.c.getInt(2);
            if (who == 1) {
                Dialogs.instance.isContentChange[who] = is_content_change;
                Dialogs.instance.isDialog[who] = has_finished;
                if (has_finished == 1) {
                    // The cell values are written before the content check, so either flag gives
                    // the same layout: (8,4) set to 1 and (8,5) cleared on floor 0.
                    Npcs.instance.npc_location[0][8][4] = 1;
                    Npcs.instance.npc_location[0][8][5] = 0;
                }
                if( is_content_change == 1 ) {
                    Npcs.instance.npc_location[0][8][4] = 1;
                    Npcs.instance.npc_location[0][8][5] = 0;
                    // Each line array is paired with a sequence array of the same length: three
                    // lines with {1,1,0}, two repeat lines with {1,0}.
                    Dialogs.instance.dialogs[who] = new String[]{getDialogTxt(R.string.dialog_25), getDialogTxt(R.string.dialog_26), getDialogTxt(R.string.dialog_27)};
                    Dialogs.instance.dialog_seq[who] = new int[]{1, 1, 0};
                    Dialogs.instance.re_dialogs[who] = new String[]{getDialogTxt(R.string.dialog_28), getDialogTxt(R.string.dialog_29)};
                    Dialogs.instance.re_dialog_seq[who] = new int[]{1, 0};
                }
            }
            if (who == 2) {
                Dialogs.instance.isContentChange[who] = is_content_change;
                Dialogs.instance.isDialog[who] = has_finished;
                if (is_content_change == 1) {
                    Maps.instance.map[18][8][5] = 11;
                    Maps.instance.map[18][9][5] = 11;
                    Dialogs.instance.dialogs[who] = new String[]{getDialogTxt(R.string.dialog_30), getDialogTxt(R.string.dialog_31), getDialogTxt(R.string.dialog_32)};
                    Dialogs.instance.dialog_seq[who] = new int[]{1, 1, 0};
                    Dialogs.instance.re_dialogs[who] = new String[]{getDialogTxt(R.string.dialog_33), getDialogTxt(R.string.dialog_34)};
                    Dialogs.instance.re_dialog_seq[who] = new int[]{1, 0};
                }
            }
            if( who == 5 ){
                Dialogs.instance.isContentChange[who] = is_content_change;
                Dialogs.instance.isDialog[who] = has_finished;
                // Replaces floor 18's {99,99} no-stair marker with {10,10}.
                if( has_finished == 1 )
                    Stairs.instance.upstair_location[18] = new int[]{10,10};
            }
        }
        closeDataBase();
    }

    /**
     * Values are read by position in this projection, so the getInt indexes must change whenever a
     * column is added or moved. If several rows exist, the one with the highest _id is read last
     * and overwrites the others.
     */
    public void inti_hero() {
        openDataBase();
        this.c = this.db.query(HEROTABLE, new String[]{CURRROW, CURRCOL, HEROHEALTH, HEROATTACK, HERODEFENCE, HEROLEVEL, HEROEXP, HEROMONEY, YELLOWKEY, BLUEKEY, REDKEY, SPECIALKEY, DIR, MAXFLOOR, ISHAVECROSS, ISHAVEHEO, ISHAVEPASS, ISHAVESEE, ISPAVE, HEROFLOOR}, null, null, null, null, ID);
        while (this.c.moveToNext()) {
            GameView.instance.row = this.c.getInt(0);
            GameView.instance.col = this.c.getInt(1);
            GameView.instance.health_point = this.c.getInt(2);
            GameView.instance.attack_point = this.c.getInt(3);
            GameView.instance.defend_point = this.c.getInt(4);
            GameView.instance.level = this.c.getInt(5);
            GameView.instance.exp = this.c.getInt(6);
            GameView.instance.money = this.c.getInt(7);
            GameView.instance.count_of_yellow_keys = this.c.getInt(8);
            GameView.instance.count_of_blue_keys = this.c.getInt(9);
            GameView.instance.count_of_red_keys = this.c.getInt(10);
            GameView.instance.count_of_special_keys = this.c.getInt(11);
            GameView.instance.dir = this.c.getInt(12);
            GameView.instance.maxFloor = this.c.getInt(13);
            // Stored flags count as true only when equal to 1; any other value reads as false.
            boolean isHaveCross = this.c.getInt(14) == 1;
            GameView.instance.isHaveCross = isHaveCross;
            boolean isHaveHeo = this.c.getInt(15) == 1;
            GameView.instance.isHavaHeo = isHaveHeo;
            boolean isHaveFly = this.c.getInt(16) == 1;
            // These two flags live in static StateView fields rather than on the GameView
            // instance.
            StateView.isHaveFly = isHaveFly;
            boolean isHaveViewer = this.c.getInt(17) == 1;
            StateView.isHaveViewer = isHaveViewer;
            boolean isPave = this.c.getInt(18) == 1;
            GameView.instance.isPave = isPave;
            GameView.instance.floor = this.c.getInt(19);
        }
        closeDataBase();
    }

    public void openDataBase() {
        this.db = this.db_helper.getWritableDatabase();
    }

    /**
     * Writes in the order map, hero, dialog on one open connection and leaves it open. Map rows
     * are only inserted, so callers clear first to avoid piling up repeats.
     */
    public void save(List<ContentValues> content_values, ContentValues hero_value, List<ContentValues> dialog_value) {
        openDataBase();
        save_map(content_values);
        save_hero(hero_value);
        save_dialog(dialog_value);
    }

    /**
     * Deletes every row of all three tables but keeps the tables themselves, and leaves the
     * connection open.
     */
    public void clear() {
        openDataBase();
        db.execSQL("delete from " + DIALOGTABLE);
        db.execSQL("delete from " + HEROTABLE);
        db.execSQL("delete from " + MAPTABLE);
    }

    /**
     * Needs db already opened by the caller. For each entry it updates rows whose who equals the
     * value stored under "WHO", and inserts the entry only when no row changed.
     */
    public void save_dialog(List<ContentValues> dialog_value) {
        for (int i=0;i<dialog_value.size();i++) {
            int err = this.db.update(DIALOGTABLE, dialog_value.get(i), "who=?",
                    new String[]{(String) dialog_value.get(i).get("WHO")});
            if (err <= 0) {
                this.db.insert(DIALOGTABLE, null, dialog_value.get(i));
            }
        }
    }

    public void save_hero(ContentValues hero_value) {
        // A null where clause updates every hero row; an insert happens only when the table had no
        // rows at all.
        if (this.db.update(HEROTABLE, hero_value, null, null) <= 0) {
            this.db.insert(HEROTABLE, null, hero_value);
        }
    }

    /**
     * One plain insert per entry; an empty list writes nothing.
     */
    public void save_map(List<ContentValues> content_values) {
        for (int i = 0; i < content_values.size(); i++) {
            this.db.insert(MAPTABLE, null, content_values.get(i));
        }
    }
}
