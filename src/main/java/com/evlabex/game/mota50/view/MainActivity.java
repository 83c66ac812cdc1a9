/*
 * Runs the main game screen of a tile-based tower game. It stacks the overlay views, turns each
 * tap into a grid cell, and walks the hero one cell per 100 ms tick along a breadth-first route.
 * Each step is resolved against shop, NPC, item, monster, stair and door data in that order, which
 * can open a dialog, start a combat thread, change floor or pick up an item. Hero progress lives
 * in HeroView.instance and static view flags. Cleared-cell records and hero stats are written
 * through SaveRepository on taps, on pause and on the back-key save. Floor changes complete when a
 * "switch_floor" broadcast reaches resetFloor, or when the floor picker returns a result.
 */
package com.evlabex.game.mota50.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.storage.SaveRepository;
import com.evlabex.game.mota50.map.DialogData;
import com.evlabex.game.mota50.map.DoorMap;
import com.evlabex.game.mota50.map.GameConfig;
import com.evlabex.game.mota50.map.MonsterMap;
import com.evlabex.game.mota50.map.MonsterTable;
import com.evlabex.game.mota50.map.ShopPrices;
import com.evlabex.game.mota50.map.StairData;
import com.evlabex.game.mota50.support.AdManager;
import com.evlabex.game.mota50.support.DisplayUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainActivity extends Activity {
    /**
     * Set to this activity in onCreate and never reset in this class.
     */
    public static MainActivity instance;
    /**
     * True while saveGame runs. The touch handler starts a background save only when it is false.
     * Because the field is static, every instance of the activity shares it.
     */
    private static boolean saving = false;
    LinearLayout mainLayout;
    MapView mapView;
    /**
     * Events appended during play, each with kind, floor, row and col. Kind 1 is a defeated
     * monster, 2 a picked item, 3 an opened door and 4 a removed NPC. onCreate makes this a
     * CopyOnWriteArrayList, so the background save thread can read it while the UI thread appends.
     */
    List<ContentValues> records;
    /**
     * Breadth-first search state, indexed [row][col]. parentCol and parentRow give the cell each
     * visited cell was first reached from, and visited marks reached cells with 1. The arrays are
     * 13 by 13, but the searches only touch rows and columns 0..10.
     */
    int[][] parentCol = new int[13][13];
    int[][] parentRow = new int[13][13];
    int[][] visited = new int[13][13];
    /**
     * Search frontier, where each entry is {row, col}. The touch handler replaces it with a new
     * list before every search.
     */
    Queue<Integer[]> bfsQueue = new LinkedList();
    /**
     * While true, the touch handler ignores taps after starting its save. A stair step or a floor
     * pick sets it, and onDestroy or setLocked clears it.
     */
    boolean locked = false;
    /**
     * Counts floor changes from both stairs and the floor picker, and drives the spot-ad interval.
     */
    private int floorChangeCount = 0;
    /**
     * Set by onResume after it starts the music. The next resetFloor skips its own music choice
     * once and clears the flag.
     */
    private boolean resumed = false;
    /**
     * The back-key dialog, kept in a field so its No button can dismiss it.
     */
    Dialog dialog = null;
    /**
     * Id of the monster last walked into. It is set before the win check, and battleHandler
     * compares it with 31 when a fight ends.
     */
    int currentMonsterId = 1;
    /**
     * Posts a step message every 100 ms until onDestroy interrupts it. It is started once from
     * the first accepted path.
     */
    Thread tickThread = new Thread() {
        public void run() {
            while (true) {
                tickHandler.sendEmptyMessage(1);
                try {
                    // An interrupt during sleep ends the thread. An interrupt that lands while a
                    // message is being sent makes the next sleep throw at once, so onDestroy's
                    // interrupt always stops the loop.
                    sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    };
    /**
     * Created with the activity on the main thread, so processPathStep and every view change it
     * makes run on the UI thread. Message 1 advances the route by one cell, and message 0 clears
     * the hero's animating flag.
     */
    Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                processPathStep();
            }
            else if(msg.what == 0){
                heroView.animating = false;
            }
        }
    };
    /**
     * Each entry is {column delta, row delta}, giving up, left, down, right. The searches add [0]
     * to a column and [1] to a row, so this order also decides which of several equally short
     * routes is found.
     */
    int[][] DIRECTIONS = { {0, -1}, {-1, 0}, {0, 1}, {1, 0} };
    /**
     * Grid cell of the last tap, set by the touch handler. The searches stop when they reach it,
     * and tracePath walks back from it.
     */
    int targetCol = 5;
    int targetRow = 0;
    /**
     * Stats of the monster being fought, copied from MonsterTable when combat starts. CombatThread
     * lowers monsterHealth each round.
     */
    int monsterAttack;
    /**
     * battleCol and battleRow hold the cell of the monster being fought. battleHandler removes the
     * monster there when the fight ends.
     */
    int battleCol;
    int monsterDefence;
    int monsterHealth;
    int battleRow;
    SoundManager musicPlayer;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    SwitchFloorReceiver switchFloorReceiver;
    /**
     * Paired stacks holding the route's columns and rows. tracePath pushes from the target back
     * toward the start, so the top pair is the next step, and processPathStep pops one pair per
     * tick.
     */
    Stack<Integer> pathCols;
    Stack<Integer> pathRows;
    GameLayout gameLayout;
    DoorView doorView;
    FloorTransitionView floorTransitionView;
    HeroView heroView;
    MonsterView monsterView;
    EndingView endingView;
    DialogView dialogView;
    ShopView shopView;
    ShopItemView shopItemView;
    StatusView statusView;
    ItemView itemView;
    StairView stairView;
    NpcView npcView;
    ScreenLayout screenLayout;
    CombatView combatView;
    /**
     * Each combat round plays the combat sound and redraws the combat view with the stats copied into
     * CombatView's static fields.
     */
    Handler combatHandler = new Handler() {
        public void handleMessage(Message msg)  {
            musicPlayer.playSound(SoundManager.COMBAT_SOUND);
            combatView.invalidate();
        }
    };
    /**
     * Non-null from the start of a combat until battleHandler handles the final message.
     */
    CombatThread combatThread;
    /**
     * Receives CombatThread's two end-of-fight messages. Message 0 switches the combat view to
     * state 2 and removes the beaten monster. Message 1 arrives 1300 ms later; it pays the reward,
     * clears the combat flags so taps work again, and returns the combat view to state 0.
     */
    Handler battleHandler = new Handler() {
        public void handleMessage(Message msg)  {
            super.handleMessage(msg);
            if(msg.what == 0){
                combatView.setCombatView(2);
                monsterView.removeMonster(battleRow, battleCol);
            }
            else{
                // rewardExp and rewardMoney were copied from MonsterTable columns 4 and 5 when the
                // fight began.
                HeroView.instance.exp += rewardExp;
                HeroView.instance.gold += rewardMoney;
                inCombat = false;
                combatThread = null;
                combatPending = false;
                // Defeating monster 31 on floor 21 shows the ending.
                if(currentMonsterId == 31 && HeroView.instance.floor == 21){
                    endingView.setShow(true);
                }
                combatView.setCombatView(0);
            }
        }
    };
    SaveRepository saveRepository;
    /**
     * Rebuilt on every save from HeroView.instance and StatusView's flags.
     */
    ContentValues heroValues;
    /**
     * Scratch row for the latest event. Each event gets a new ContentValues before it is added to
     * records, so rows already in the list are not overwritten.
     */
    ContentValues eventValues;
    /**
     * The hero's cell when a tap is accepted. tracePath stops once a parent equals this cell, so
     * the start itself is never part of the route.
     */
    int startCol;
    int startRow;
    /**
     * The cell currently being expanded by the search that is running.
     */
    int curCol;
    int curRow;
    /**
     * Stair type of the cell entered by the latest step: 0 for none, 1 going up, 2 going down.
     * SwitchFloorReceiver passes it to resetFloor.
     */
    int pendingFloorEvent;
    boolean combatPending;
    /**
     * inCombat makes the touch handler ignore taps during a fight.
     */
    boolean inCombat;
    /**
     * Records that tickThread has been started, since a Java Thread can only be started once.
     */
    boolean started;
    protected int rewardExp;
    protected int rewardMoney;

    /**
     * Builds three dialog rows for slots 1, 2 and 5, each with its state and content-change flag.
     * It then builds one hero row with stats, keys, position, direction, highest floor and item
     * flags, and hands both with records to saveAll. It runs on the UI thread from onPause and the
     * back dialog, and on a background thread from taps. The static saving flag only guards the
     * tap path.
     */
    private void saveGame() {
        saving = true;
        List<ContentValues> gameEvents = new ArrayList<>();
        ContentValues progressValues = new ContentValues();
        progressValues.put("who", 1);
        progressValues.put("is_dialog", DialogData.instance.states[1]);
        progressValues.put("is_content_change", DialogData.instance.contentChangeFlags[1]);
        gameEvents.add(progressValues);
        ContentValues monsterProgressValues = new ContentValues();
        monsterProgressValues.put("who", 2);
        monsterProgressValues.put("is_dialog", DialogData.instance.states[2]);
        monsterProgressValues.put("is_content_change", DialogData.instance.contentChangeFlags[2]);
        gameEvents.add(monsterProgressValues);
        ContentValues monsterEventValues = new ContentValues();
        monsterEventValues.put("who", 5);
        monsterEventValues.put("is_dialog", DialogData.instance.states[5]);
        monsterEventValues.put("is_content_change", DialogData.instance.contentChangeFlags[5]);
        gameEvents.add(monsterEventValues);
        heroValues = new ContentValues();
        heroValues.put("hero_floor", HeroView.instance.floor);
        heroValues.put("curr_row", HeroView.instance.row);
        heroValues.put("curr_col", HeroView.instance.column);
        heroValues.put("hero_health", HeroView.instance.hp);
        heroValues.put("hero_attack", HeroView.instance.attack);
        heroValues.put("hero_defence", HeroView.instance.defense);
        heroValues.put("hero_level", HeroView.instance.level);
        heroValues.put("hero_exp", HeroView.instance.exp);
        heroValues.put("hero_money", HeroView.instance.gold);
        heroValues.put("yellow_key", HeroView.instance.keyYellow);
        heroValues.put("blue_key", HeroView.instance.keyBlue);
        heroValues.put("red_key", HeroView.instance.keyRed);
        heroValues.put("special_key", HeroView.instance.coins);
        heroValues.put("dir", HeroView.instance.direction);
        heroValues.put("max_floor", HeroView.instance.maxFloor);
        // The column names are a fixed storage schema: is_have_heo holds hasHammer and
        // special_key holds coins. Renaming them changes what gets loaded.
        heroValues.put("is_have_cross", HeroView.instance.hasCross ? 1 : 0);
        heroValues.put("is_have_heo", HeroView.instance.hasHammer ? 1 : 0);
        heroValues.put("is_have_pass", StatusView.hasFlyer ? 1 : 0);
        heroValues.put("is_have_see", StatusView.hasViewer ? 1 : 0);
        heroValues.put("is_pave", HeroView.instance.isDead);
        // Nothing is written while records is null, but saving is still cleared below.
        if(records != null){
            saveRepository.saveAll(records, heroValues, gameEvents);
        }
        saving = false;
    }

    public int getRewardExp() {
        return this.rewardExp;
    }

    /**
     * Releases or sets the tap lock that a stair step or a floor pick turns on.
     */
    public void setLocked(boolean locked_) {
        this.locked = locked_;
    }

    /**
     * Type 1 arrives after going up and places the hero beside the floor's start position. Type 2
     * arrives after going down and uses the return position. Any other type only updates the floor
     * change count and music.
     */
    public void resetFloor(int type) {
        // A spot ad is shown on every floorChangesPerSpotAd-th floor change. The same counter is
        // shared with floor selection.
        floorChangeCount++;
        // For example, with floorChangesPerSpotAd equal to 3, floor changes 3, 6 and 9 show an ad.
        if (floorChangeCount % GameConfig.floorChangesPerSpotAd == 0) {
            AdManager.getInstance(this).showSpotAd(this);
        }
        if(!resumed){
            // Music by floor: 0 plays the opening music, 1..8 BGM1, 9..18 BGM3, and anything
            // higher BGM4. onResume uses the same table.
            if (HeroView.instance.floor == 0) {
                SoundManager.getInstance(this).playMusic(SoundManager.BEGIN_MUSIC);
            } else if (HeroView.instance.floor >= 1 && HeroView.instance.floor <= 8) {
                SoundManager.getInstance(this).playMusic(SoundManager.BGM1);
            } else if (HeroView.instance.floor > 8 && HeroView.instance.floor <= 18) {
                SoundManager.getInstance(this).playMusic(SoundManager.BGM3);
            } else {
                SoundManager.getInstance(this).playMusic(SoundManager.BGM4);
            }
        }
        else{
            // The music is left as onResume just set it, once, and the flag is cleared for the
            // next change.
            resumed = false;
        }
        switch (type) {
            case 1:
                // Any leftover route belongs to the old floor, so it is dropped before the hero is
                // placed.
                pathCols.clear();
                pathRows.clear();
                mapView.resetMap();
                doorView.setFloor(HeroView.instance.floor);
                stairView.setFloor(HeroView.instance.floor);
                monsterView.setFloor(HeroView.instance.floor);
                // startPositions keeps the row at index 0 and the column at index 1, while walkTo
                // takes the column first, so the indices are swapped here.
                walkTo(StairData.instance.startPositions[HeroView.instance.floor][1], StairData.instance.startPositions[HeroView.instance.floor][0]);
                npcView.redraw();
                shopView.invalidate();
                itemView.invalidate();
                return;
            case 2:
                pathCols.clear();
                pathRows.clear();
                mapView.loadMap();
                doorView.setFloor(HeroView.instance.floor);
                stairView.setFloor(HeroView.instance.floor);
                monsterView.setFloor(HeroView.instance.floor);
                // returnPositions uses the same [row, column] layout as startPositions.
                walkTo(StairData.instance.returnPositions[HeroView.instance.floor][1], StairData.instance.returnPositions[HeroView.instance.floor][0]);
                npcView.redraw();
                shopView.invalidate();
                itemView.invalidate();
                return;
            default:
        }
    }

    /**
     * Puts the hero on the first neighbour of (x, y), checked in the order up, left, down, right,
     * that passes isPassable and is empty in DoorMap. If none qualifies, the hero is not moved.
     */
    public void walkTo(int x, int y) {
        // For example, walkTo(5, 10) tries row 9 column 5, then row 10 column 4, then row 11
        // column 5, then row 10 column 6. DoorMap is indexed [floor][row][col].
        int i = 0;
        while (i < 4) {
            int row = y + DIRECTIONS[i][1];
            int col = x + DIRECTIONS[i][0];
            if (!mapView.isPassable(row, col) || DoorMap.instance.layers[HeroView.instance.floor][row][col] != 0) {
                i++;
            } else {
                heroView.setPosition(row, col);
                return;
            }
        }
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    /**
     * Breadth-first search from the queue already seeded with the start cell. A cell is marked
     * visited and given its parent when first reached. The search returns true the moment the
     * target is reached, and false once the queue empties. It shares the visited and parent arrays
     * and the queue with findPathThroughMonsters, so the caller resets them between the two
     * searches.
     */
    public boolean findPathAvoidingMonsters() {
        while (!bfsQueue.isEmpty()) {
            curCol = (bfsQueue.peek())[1];
            curRow = (bfsQueue.peek())[0];
            int i;
            int col;
            int row;
            bfsQueue.poll();
            i = 0;
            while (i < 4) {
                col = curCol + DIRECTIONS[i][0];
                row = curRow + DIRECTIONS[i][1];
                // Only the 11 by 11 map is searched, with rows and columns 0..10. Neighbours
                // outside it are skipped.
                if(col < 11 && col >= 0 && row < 11 && row >= 0){
                    // A cell is entered only when isPassable reports true for it, it has not been
                    // visited, and it is not a stair, unless it is the target. This keeps paths
                    // from stepping onto stairs on the way.
                    if (mapView.isPassable(row,col)&&visited[row][col]!=1 && (!stairView.isStair(row, col) || (row == targetRow && col == targetCol))) {
                        // 该层上非空的格子只有是目标格时才可进入
                        if(MonsterMap.instance.layers[HeroView.instance.floor][row][col] == 0||(row == targetRow && col == targetCol)){
                            visited[row][col] = 1;
                            parentCol[row][col] = curCol;
                            parentRow[row][col] = curRow;
                            if (col == targetCol && row == targetRow) {
                                return true;
                            }
                            bfsQueue.offer(new Integer[]{row, col});
                        }
                    }
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Same search as findPathAvoidingMonsters, but without the MonsterMap restriction. It is used
     * as a fallback when the stricter search finds no route.
     */
    public boolean findPathThroughMonsters() {
        Integer[] cur;
        int i;
        int row;
        int col;
        while (!bfsQueue.isEmpty()) {
            cur = bfsQueue.peek();
            curRow = cur[0];
            curCol = cur[1];
            bfsQueue.poll();
            for (i = 0; i < 4; i++) {
                col = curCol + DIRECTIONS[i][0];
                row = curRow + DIRECTIONS[i][1];
                // Monster cells may be crossed here. processPathStep then stops at the first
                // monster on the route, either fighting it or clearing the path.
                if (col < 11 && col >= 0 && row < 11 && row >= 0 && mapView.isPassable(row, col) && visited[row][col] != 1 && (!stairView.isStair(row, col) || (row == targetRow && col == targetCol))) {
                    visited[row][col] = 1;
                    parentCol[row][col] = curCol;
                    parentRow[row][col] = curRow;
                    if (col == targetCol && row == targetRow) {
                        return true;
                    }
                    bfsQueue.offer(new Integer[]{row, col});
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the route by walking back from the target through the parent arrays and pushing
     * each cell. It stops when the parent is the start cell, which is not pushed. Example: with
     * start (row 0, col 0) and target (0, 2) reached via (0, 1), it pushes (0, 2) and then (0, 1),
     * whose parent is the start. processPathStep then pops (0, 1) first and (0, 2) second.
     */
    public void tracePath() {
        // A target that neither search reached has no parent: no path.
        if (visited[targetRow][targetCol] != 1) {
            return;
        }
        int curHeroCol = targetCol;
        int curHeroRow = targetRow;
        // 121 is the cell count of the 11 by 11 map, the most any route can hold. If the start is
        // not met within that many steps, the partial route is dropped below.
        for (int steps = 0; steps < 121; steps++) {
            pathCols.add(curHeroCol);
            pathRows.add(curHeroRow);
            int nextCol = parentCol[curHeroRow][curHeroCol];
            int nextRow = parentRow[curHeroRow][curHeroCol];
            if (parentCol[curHeroRow][curHeroCol] == startCol && parentRow[curHeroRow][curHeroCol] == startRow) {
                return;
            }
            curHeroRow = nextRow;
            curHeroCol = nextCol;
        }
        pathCols.clear();
        pathRows.clear();
    }

    /**
     * Called right after the back-key dialog is shown; it does nothing in this class.
     */
    public void onDialogShown() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;
        Intent intent = getIntent();
        // The extra reads as -1 when absent, and only the value 1 loads saved progress.
        int loadFlag = intent.getIntExtra("isload", -1);
        saveRepository = new SaveRepository(this);
        records = new CopyOnWriteArrayList<>();
        switchFloorReceiver = new SwitchFloorReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("switch_floor");
        // Any "switch_floor" broadcast from now until onDestroy runs resetFloor with the current
        // pendingFloorEvent.
        registerReceiver(switchFloorReceiver, filter);
        musicPlayer = SoundManager.getInstance(this);
        heroView = new HeroView(this);
        // A launch with isload 1 loads the saved hero into the new hero view before the other
        // views are built.
        if (loadFlag == 1) {
            heroView.loadProgress();
        }
        doorView = new DoorView(this);
        monsterView = new MonsterView(this);
        mapView = new MapView(this);
        combatView = new CombatView(this);
        stairView = new StairView(this);
        statusView = new StatusView(this);
        npcView = new NpcView(this);
        shopView = new ShopView(this);
        floorTransitionView = new FloorTransitionView(this);
        dialogView = new DialogView(this);
        shopItemView = new ShopItemView(this);
        itemView = new ItemView(this);
        endingView = new EndingView(this);
        mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        gameLayout = new GameLayout(this);
        // Views added later draw on top, so the overlays (combat, fade, dialog, shop, ending) come
        // last.
        gameLayout.setBackgroundColor(Color.BLACK);
        gameLayout.addView(statusView);
        gameLayout.addView(mapView);
        gameLayout.addView(heroView);
        gameLayout.addView(monsterView);
        gameLayout.addView(doorView);
        gameLayout.addView(stairView);
        gameLayout.addView(itemView);
        gameLayout.addView(npcView);
        gameLayout.addView(shopView);
        gameLayout.addView(combatView);
        gameLayout.addView(floorTransitionView);
        gameLayout.addView(dialogView);
        gameLayout.addView(shopItemView);
        gameLayout.addView(endingView);
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Places the game layout below the status bar's height.
        params.topMargin = DisplayUtils.getStatusBarHeight(this);
        rl.addView(gameLayout, params);
        setContentView(rl);
        AdManager.getInstance(this).showBanner(this);
        screenLayout = new ScreenLayout(this);
        // Each tap first starts a background save unless one is running, then maps the touch to a
        // cell and dispatches it. Status-panel buttons come first. Then, for ACTION_DOWN outside
        // combat, the tap pages a dialog, chooses a shop offer, or searches a path to the tapped
        // cell. It returns true only when a walk is accepted or the hero already stands on the
        // target.
        heroView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!saving) {
                    new Thread() {
                        public void run() {
                            saveGame();
                        }
                    }.start();
                }
                // The screen is treated as 16 columns with the map starting at screen column 5, so
                // map columns are 0..10 and the status panel gives -5..-1. Eleven rows fill the
                // usable height. Example: a tap at 0.75 of the width gives (int) 12.0 - 5 = 7, and
                // one at 0.5 of the height gives row (int) 5.5 = 5.
                targetCol = (int) (16.0F * event.getX() / screenLayout.getScreenWidth()) - 5;
                targetRow = (int) (11.0F * event.getY() / screenLayout.getUsableHeight());
                // The ending screen and the floor-change lock block everything below, although the
                // save above has already been started.
                if (endingView.show || locked) {
                    return false;
                }

                // Status-panel column -3, rows 9..10, opens the monster info list only after
                // hasViewer has been set by item 16.
                if (targetCol == -3 &&
                        (targetRow == 9 || targetRow == 10) &&
                        StatusView.hasViewer) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MonsterInfoListDialog.class);
                    startActivity(intent);
                    return false;
                }
                // Status-panel column -4, rows 9..10, opens floor selection only after
                // hasFlyer has been set by item 11. The result arrives in onActivityResult
                // with request code 0.
                if (targetCol == -4 &&
                        (targetRow == 9 || targetRow == 10) &&
                        StatusView.hasFlyer) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, SwitchFloorActivity.class);
                    startActivityForResult(intent, 0);
                    return false;
                }
                // Moves, ups and any touch during combat are ignored.
                if (event.getAction() != MotionEvent.ACTION_DOWN || inCombat) {
                    return false;
                }
                // While a dialog is up, each tap moves pageIndex on by one and redraws the dialog.
                if (DialogView.dialogActive) {
                    dialogView.pageIndex++;
                    dialogView.invalidate();
                    return false;
                } else if (ShopItemView.visible) {
                    // Offers sit in columns 4..6 and rows 3..5, and a tap outside them closes the
                    // shop. Rows 3, 4 and 5 choose price rows 0, 1 and 2 of the selected shop.
                    if (targetCol < 4 || targetCol > 6 ||
                            targetRow < 3 || targetRow > 5) {
                        ShopItemView.visible = false;
                        shopItemView.invalidate();
                        return false;
                    } else if (HeroView.instance.gold >= ShopPrices.prices[shopItemView.selected][targetRow - 3][0] &&
                            HeroView.instance.exp >= ShopPrices.prices[shopItemView.selected][targetRow - 3][1] &&
                            HeroView.instance.keyYellow >= ShopPrices.prices[shopItemView.selected][targetRow - 3][2] &&
                            HeroView.instance.keyBlue >= ShopPrices.prices[shopItemView.selected][targetRow - 3][3] &&
                            HeroView.instance.keyRed >= ShopPrices.prices[shopItemView.selected][targetRow - 3][4]) {
                        HeroView.instance.gold -= ShopPrices.prices[shopItemView.selected][targetRow - 3][0];
                        HeroView.instance.exp -= ShopPrices.prices[shopItemView.selected][targetRow - 3][1];
                        HeroView.instance.keyYellow -= ShopPrices.prices[shopItemView.selected][targetRow - 3][2];
                        HeroView.instance.keyBlue -= ShopPrices.prices[shopItemView.selected][targetRow - 3][3];
                        HeroView.instance.keyRed -= ShopPrices.prices[shopItemView.selected][targetRow - 3][4];
                        HeroView.instance.hp += ShopPrices.prices[shopItemView.selected][targetRow - 3][5];
                        HeroView.instance.attack += ShopPrices.prices[shopItemView.selected][targetRow - 3][6];
                        HeroView.instance.defense += ShopPrices.prices[shopItemView.selected][targetRow - 3][7];
                        HeroView.instance.level += ShopPrices.prices[shopItemView.selected][targetRow - 3][8];
                        HeroView.instance.keyYellow += ShopPrices.prices[shopItemView.selected][targetRow - 3][9];
                        HeroView.instance.keyBlue += ShopPrices.prices[shopItemView.selected][targetRow - 3][10];
                        HeroView.instance.keyRed += ShopPrices.prices[shopItemView.selected][targetRow - 3][11];
                        HeroView.instance.gold += ShopPrices.prices[shopItemView.selected][targetRow - 3][12];
                        Toast.makeText(MainActivity.this, getString(R.string.exchange_ok), 1000).show();
                        ShopItemView.visible = false;
                        shopItemView.invalidate();
                        return false;
                    } else {
                        // If any cost is short, the shop closes without changing any stat.
                        Toast.makeText(MainActivity.this, getString(R.string.exchange_failed), 1000).show();
                        ShopItemView.visible = false;
                        shopItemView.invalidate();
                        return false;
                    }
                } else {
                    // processPathStep clears this flag once the route runs out.
                    heroView.animating = true;
                    startCol = HeroView.instance.column;
                    startRow = HeroView.instance.row;
                    // The target cell itself must pass isPassable. Otherwise the touch is ignored
                    // before any search state is touched.
                    if (!mapView.isPassable(targetRow, targetCol)) {
                        return false;
                    }
                    // New stacks, a new queue and zeroed arrays give each search a clean start.
                    // The start cell is marked visited so no route ever re-enters it.
                    pathCols = new Stack();
                    pathRows = new Stack();
                    bfsQueue = new LinkedList();
                    for (int i = 0; i < 13; i++) {
                        for (int j = 0; j < 13; j++) {
                            visited[i][j] = 0;
                            parentCol[i][j] = 0;
                            parentRow[i][j] = 0;
                        }
                    }
                    bfsQueue.offer(new Integer[]{startRow, startCol});
                    visited[startRow][startCol] = 1;
                    // A tap on the hero's own cell is accepted with an empty route, so the hero
                    // does not move.
                    if (startCol == targetCol && startRow == targetRow) {
                        return true;
                    }
                    curCol = startCol;
                    curRow = startRow;
                    // The monster-avoiding search runs first. Only if it fails is the search state
                    // rebuilt and the looser search run.
                    if (!findPathAvoidingMonsters()) {
                        // 不考虑该层限制重新寻路
                        pathCols = new Stack();
                        pathRows = new Stack();
                        bfsQueue = new LinkedList();
                        for (int i = 0; i < 13; i++) {
                            for (int j = 0; j < 13; j++) {
                                visited[i][j] = 0;
                                parentCol[i][j] = 0;
                                parentRow[i][j] = 0;
                            }
                        }
                        bfsQueue.offer(new Integer[]{startRow, startCol});
                        visited[startRow][startCol] = 1;
                        findPathThroughMonsters();
                    }
                    System.out.println(parentRow[targetRow][targetCol] + " " + parentCol[targetRow][targetCol]);
                    // If neither search reached the target, tracePath leaves the stacks empty and
                    // the hero stays put.
                    tracePath();
                    // The thread is started on the first accepted walk only, and afterwards keeps
                    // ticking even when the route is empty.
                    if (!started) {
                        tickThread.start();
                    }
                    started = true;
                    return true;
                }
            }
        });
    }

    /**
     * Forwards the floor-change broadcast to resetFloor with the stair type set by the last step.
     * The searches enter stairs only as the final cell of a route, so that type is still in place
     * when the broadcast comes.
     */
    public class SwitchFloorReceiver extends BroadcastReceiver {
        public SwitchFloorReceiver(Context context) { }

        public void onReceive(Context context, Intent intent) {
            resetFloor(pendingFloorEvent);
        }
    }

    /**
     * Plays a fight one round every 300 ms on its own thread. The hero hits first for attack minus
     * monster defence, with monster health clamped at 0. The monster hits back for its attack
     * minus hero defence only while still alive. Each round copies both sides' stats into
     * CombatView's static fields and asks combatHandler to redraw. Example: monster health 50 and
     * defence 1 against hero attack 10 loses 9 per round, going 41, 32, 23, 14, 5, 0, so the
     * monster strikes five times.
     */
    class CombatThread extends Thread {
        CombatThread() {
        }

        public void run() {
            // The loop ends only when monsterHealth reaches 0. That relies on the hero's attack
            // exceeding monsterDefence, which processPathStep checks before starting the thread.
            while (monsterHealth > 0) {
                if (HeroView.instance.attack - monsterDefence > 0) {
                    monsterHealth -= HeroView.instance.attack - monsterDefence;
                    if (monsterHealth < 0) {
                        monsterHealth = 0;
                    }
                }
                if (monsterAttack - HeroView.instance.defense > 0 && monsterHealth > 0) {
                    HeroView.instance.hp -= monsterAttack - HeroView.instance.defense;
                }
                CombatView.heroHealth = HeroView.instance.hp;
                CombatView.heroAttack = HeroView.instance.attack;
                CombatView.heroDefence = HeroView.instance.defense;
                CombatView.monsterHealth = monsterHealth;
                CombatView.monsterAttack = monsterAttack;
                CombatView.monsterDefence = monsterDefence;
                combatHandler.sendEmptyMessage(1);
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After the last round, message 0 shows the result and removes the monster. 1300 ms
            // later, message 1 grants the reward and ends the combat.
            battleHandler.sendEmptyMessage(0);
            try {
                sleep(1300);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            battleHandler.sendEmptyMessage(1);
        }
    }

    public MainActivity() {
    }

    /**
     * Stops the floor-change receiver and the tick thread, and releases the tap lock.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(switchFloorReceiver);
        tickThread.interrupt();
        locked = false;
    }

    /**
     * Back opens a question dialog instead of leaving at once. Yes saves on the UI thread, shows a
     * toast and finishes the activity. No dismisses the stored dialog. Every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String ask = getResources().getString(R.string.ask);
            String message = getResources().getString(R.string.message);
            String shop = getResources().getString(R.string.shop);
            String yes = getResources().getString(R.string.yes);
            String no = getResources().getString(R.string.no);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ask);
            builder.setMessage(message);
            // The shop button is offered only when GameConfig.rewardShopEnabled is set.
            if (GameConfig.rewardShopEnabled) {
                builder.setPositiveButton(shop, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, ShopActivity.class);
                        startActivity(intent);
                    }
                });
            }
            builder.setNeutralButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    saveGame();
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.savegame), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
            builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                }
            });
            this.dialog = builder.create();
            this.dialog.show();
            onDialogShown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves each time the screen leaves the foreground and stops the music. onResume restarts the
     * music for the current floor.
     */
    public void onPause() {
        super.onPause();
        saveGame();
        SoundManager.getInstance(this).stopMusic();
        MobclickAgent.onPause(this);
    }

    /**
     * Music choice follows the same floor table as resetFloor. The resumed flag makes the next
     * resetFloor leave that music alone once.
     */
    public void onResume() {
        super.onResume();
        if (HeroView.instance.floor == 0) {
            SoundManager.getInstance(this).playMusic(SoundManager.BEGIN_MUSIC);
        } else if (HeroView.instance.floor >= 1 && HeroView.instance.floor <= 8) {
            SoundManager.getInstance(this).playMusic(SoundManager.BGM1);
        } else if (HeroView.instance.floor > 8 && HeroView.instance.floor <= 18) {
            SoundManager.getInstance(this).playMusic(SoundManager.BGM3);
        } else {
            SoundManager.getInstance(this).playMusic(SoundManager.BGM4);
        }
        resumed = true;
        MobclickAgent.onResume(this);
    }

    /**
     * Called on every tick. It pops the next cell, turns the hero toward it, then resolves what is
     * there in a fixed order: shop, NPC, item, monster, stair, door, empty floor. Shops, NPCs,
     * monsters and missing keys stop the walk by clearing the route. Items, stairs, opened doors
     * and empty cells move the hero onto the cell. Changes to the map are appended to records for
     * the next save.
     */
    public void processPathStep() {
        if (heroView != null) {
            if (!pathCols.isEmpty()) {
                int nextCol = pathCols.pop();
                int nextRow = pathRows.pop();
                // Direction codes are 1 for moving left, 0 for down, 2 for right and 3 for up.
                // This branch covers left and down, and the else branch covers right and up.
                if (nextCol <= HeroView.instance.column && nextRow >= HeroView.instance.row) {
                    if (nextCol < HeroView.instance.column || nextRow > HeroView.instance.row) {
                        if (nextCol < HeroView.instance.column) {
                            HeroView.instance.direction = 1;
                        } else {
                            HeroView.instance.direction = 0;
                        }
                        heroView.invalidate();
                    }
                } else {
                    if (nextCol > HeroView.instance.column) {
                        HeroView.instance.direction = 2;
                    } else {
                        HeroView.instance.direction = 3;
                    }
                    heroView.invalidate();
                }
                int itemId = itemView.itemAt(nextRow, nextCol);
                int doorType = doorView.getTile(nextRow, nextCol);
                // pendingFloorEvent is overwritten on every step, so it always holds the stair
                // type of the cell just entered.
                pendingFloorEvent = stairView.stairTypeAt(nextRow, nextCol);
                int monsterId = monsterView.monsterAt(nextRow, nextCol);
                int npcType = npcView.npcAt(nextRow, nextCol);
                int shopItemId = shopView.shopAt(nextRow, nextCol);
                // A shop takes priority over everything else. The hero stays put, and ShopItemView
                // is given this shop's id.
                if (shopItemId != 0) {
                    pathCols.clear();
                    pathRows.clear();
                    shopItemView.setSelected(shopItemId);
                    return;
                } else if (npcType != 0) {
                    pathCols.clear();
                    pathRows.clear();
                    // NPC types 3 and 4 are removed from the map and recorded as kind 4. Other
                    // NPCs stay in place and only show their dialog.
                    if (npcType == 3 ||
                            npcType == 4) {
                        npcView.removeNpc(nextRow, nextCol);
                        eventValues = new ContentValues();
                        eventValues.put("kind", 4);
                        eventValues.put("floor", HeroView.instance.floor);
                        eventValues.put("row", nextRow);
                        eventValues.put("col", nextCol);
                        records.add(eventValues);
                    }
                    dialogView.showDialog(npcType);
                    return;
                } else if (itemId == 0) {
                    if (monsterId != 0) {
                        currentMonsterId = monsterId;
                        // A fight starts only if the hero can damage the monster and the hero's
                        // health exceeds the estimated damage taken. The estimate is monster
                        // health times (monster attack minus hero defence) divided by (hero attack
                        // minus monster defence), in integer arithmetic. Example: health 50,
                        // attack 20, defence 1 against hero attack 10 and defence 10 gives 50 * 10
                        // / 9 = 55, so more than 55 hp is needed. Stats columns 1, 2 and 3 hold
                        // health, attack and defence.
                        if (HeroView.instance.attack > MonsterTable.instance.monsterStats[monsterId][3]
                                && HeroView.instance.hp > MonsterTable.instance.monsterStats[monsterId][1] * (MonsterTable.instance.monsterStats[monsterId][2] - HeroView.instance.defense) / (HeroView.instance.attack - MonsterTable.instance.monsterStats[monsterId][3])) {
                            eventValues = new ContentValues();
                            eventValues.put("kind", 1);
                            eventValues.put("floor", HeroView.instance.floor);
                            eventValues.put("row", nextRow);
                            eventValues.put("col", nextCol);
                            records.add(eventValues);
                            battleCol = nextCol;
                            battleRow = nextRow;
                            pathCols.clear();
                            pathRows.clear();
                            monsterHealth = MonsterTable.instance.monsterStats[monsterId][1];
                            monsterAttack = MonsterTable.instance.monsterStats[monsterId][2];
                            monsterDefence = MonsterTable.instance.monsterStats[monsterId][3];
                            rewardExp = MonsterTable.instance.monsterStats[monsterId][4];
                            rewardMoney = MonsterTable.instance.monsterStats[monsterId][5];
                            CombatView.monsterFrame = monsterId;
                            if (combatThread == null) {
                                combatPending = true;
                            }
                            // Taps are ignored from here until battleHandler handles the final
                            // message.
                            inCombat = true;
                            combatView.setCombatView(1);
                            combatThread = new CombatThread();
                            combatThread.start();
                            return;
                        } else {
                            Toast.makeText(this, getString(R.string.attack_failed), Toast.LENGTH_LONG).show();
                            pathCols.clear();
                            pathRows.clear();
                            return;
                        }
                    } else if (pendingFloorEvent != 0) {
                        // The lock blocks taps during the fade. The hero is moved onto the stair
                        // cell here, and the floor's views are rebuilt once the "switch_floor"
                        // broadcast reaches resetFloor.
                        locked = true;
                        floorTransitionView.startFade();
                        if (pendingFloorEvent == 1) {
                            HeroView.instance.floor++;
                            // maxFloor holds the highest floor reached. It is saved as
                            // max_floor, and floor selection refuses floors above it.
                            if (HeroView.instance.maxFloor >= HeroView.instance.floor) {
                                HeroView.instance.row = nextRow;
                                HeroView.instance.column = nextCol;
                                heroView.animating = true;
                                heroView.invalidate();
                            } else {
                                HeroView.instance.maxFloor = HeroView.instance.floor;
                                HeroView.instance.row = nextRow;
                                HeroView.instance.column = nextCol;
                                heroView.animating = true;
                                heroView.invalidate();
                            }
                        } else if (pendingFloorEvent == 2) {
                            // Going down never changes maxFloor.
                            HeroView.instance.floor--;
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        } else {
                            // A stair type other than 1 or 2 moves the hero onto the cell without
                            // changing floor.
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        }
                    } else if (doorType == 0) {
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else {
                        // The door sound plays even when the matching key is missing. Types 1, 2
                        // and 3 use a yellow, blue or red key, type 4 uses a coin, and type 5
                        // opens with nothing. Each opened door is cleared, recorded as kind 3, and
                        // stepped onto.
                        musicPlayer.playSound(SoundManager.OPEN_DOOR_SOUND);
                        if (doorType == 1 && HeroView.instance.keyYellow > 0) {
                            HeroView.instance.keyYellow--;
                            doorView.clearTile(nextRow, nextCol);
                            eventValues = new ContentValues();
                            eventValues.put("kind", 3);
                            eventValues.put("floor", HeroView.instance.floor);
                            eventValues.put("row", nextRow);
                            eventValues.put("col", nextCol);
                            records.add(eventValues);
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        } else if (doorType == 2 && HeroView.instance.keyBlue > 0) {
                            HeroView.instance.keyBlue--;
                            doorView.clearTile(nextRow, nextCol);
                            eventValues = new ContentValues();
                            eventValues.put("kind", 3);
                            eventValues.put("floor", HeroView.instance.floor);
                            eventValues.put("row", nextRow);
                            eventValues.put("col", nextCol);
                            records.add(eventValues);
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        } else if (doorType == 3 && HeroView.instance.keyRed > 0) {
                            HeroView.instance.keyRed--;
                            doorView.clearTile(nextRow, nextCol);
                            eventValues = new ContentValues();
                            eventValues.put("kind", 3);
                            eventValues.put("floor", HeroView.instance.floor);
                            eventValues.put("row", nextRow);
                            eventValues.put("col", nextCol);
                            records.add(eventValues);
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        } else if (doorType == 4 && HeroView.instance.coins > 0) {
                            HeroView.instance.coins--;
                            doorView.clearTile(nextRow, nextCol);
                            eventValues = new ContentValues();
                            eventValues.put("kind", 3);
                            eventValues.put("floor", HeroView.instance.floor);
                            eventValues.put("row", nextRow);
                            eventValues.put("col", nextCol);
                            records.add(eventValues);
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        } else if (doorType == 5) {
                            doorView.clearTile(nextRow, nextCol);
                            eventValues = new ContentValues();
                            eventValues.put("kind", 3);
                            eventValues.put("floor", HeroView.instance.floor);
                            eventValues.put("row", nextRow);
                            eventValues.put("col", nextCol);
                            records.add(eventValues);
                            HeroView.instance.row = nextRow;
                            HeroView.instance.column = nextCol;
                            heroView.animating = true;
                            heroView.invalidate();
                        }
                        else{
                            // Without the needed key, the walk stops in front of the door and the
                            // door stays.
                            pathCols.clear();
                            pathRows.clear();
                            Toast.makeText(this, getString(R.string.less_key), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    // Every item is removed and recorded as kind 2 before its effect is applied.
                    itemView.removeItem(nextRow, nextCol);
                    eventValues = new ContentValues();
                    eventValues.put("kind", 2);
                    eventValues.put("floor", HeroView.instance.floor);
                    eventValues.put("row", nextRow);
                    eventValues.put("col", nextCol);
                    records.add(eventValues);
                    // This first chain applies stat effects without moving the hero. Those items
                    // fall through to the final else of the chain below, which moves the hero.
                    // Example: item 10 turns hp 300 into 600.
                    if (itemId == 8) {
                        musicPlayer.playSound(SoundManager.MEDICINE_SOUND);
                        HeroView.instance.hp += 200;
                        Toast.makeText(this, getString(R.string.health_increas) + " 200", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 9) {
                        musicPlayer.playSound(SoundManager.MEDICINE_SOUND);
                        HeroView.instance.hp += 500;
                        Toast.makeText(this, getString(R.string.health_increas) + " 500", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 10) {
                        musicPlayer.playSound(SoundManager.MEDICINE_SOUND);
                        HeroView.instance.hp *= 2;
                        Toast.makeText(this, getString(R.string.health_double), Toast.LENGTH_SHORT).show();
                    } else if (itemId == 12) {
                        musicPlayer.playSound(SoundManager.MEDICINE_SOUND);
                        // Values are scaled by 1.1 and truncated: attack 15 becomes 16 and hp 1000
                        // becomes 1100.
                        HeroView.instance.hp = (int) (HeroView.instance.hp * 1.1d);
                        HeroView.instance.attack = (int) (HeroView.instance.attack * 1.1d);
                        HeroView.instance.defense = (int) (HeroView.instance.defense * 1.1d);
                        HeroView.instance.level++;
                        Toast.makeText(this, getString(R.string.levelup), Toast.LENGTH_LONG).show();
                    } else if (itemId == 14) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.gold += 300;
                    } else if (itemId == 1) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.attack += 3;
                        Toast.makeText(this, getString(R.string.attack_increas) + " 3", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 2) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.defense += 3;
                        Toast.makeText(this, getString(R.string.defend_increas) + " 3", Toast.LENGTH_SHORT).show();
                    }
                    // Key, equipment and flag items apply their effect here and move the hero. Any
                    // id not listed in this chain, including those handled above, only moves the
                    // hero.
                    if (itemId == 4) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.keyYellow++;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 5) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.keyBlue++;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 6) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.keyRed++;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 7) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.keyYellow++;
                        HeroView.instance.keyBlue++;
                        HeroView.instance.keyRed++;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 13) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.hasCross = true;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 15) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.hasHammer = true;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 17) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.attack += 10;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                        Toast.makeText(this, getString(R.string.attack_increas) + " 10", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 18) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.attack += 30;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                        Toast.makeText(this, getString(R.string.attack_increas) + " 30", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 19) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.attack += 50;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                        Toast.makeText(this, getString(R.string.attack_increas) + " 50", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 20) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.defense += 10;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                        Toast.makeText(this, getString(R.string.defend_increas) + " 10", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 21) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.defense += 30;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                        Toast.makeText(this, getString(R.string.defend_increas) + " 30", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 22) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        HeroView.instance.defense += 50;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                        Toast.makeText(this, getString(R.string.defend_increas) + " 50", Toast.LENGTH_SHORT).show();
                    } else if (itemId == 16) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        // hasViewer unlocks the monster-info button in the status panel.
                        StatusView.hasViewer = true;
                        Toast.makeText(this, getString(R.string.getViewer), Toast.LENGTH_LONG).show();
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    } else if (itemId == 11) {
                        musicPlayer.playSound(SoundManager.PICK_SOUND);
                        Toast.makeText(this, getString(R.string.getFlyer), Toast.LENGTH_LONG).show();
                        // hasFlyer unlocks the floor-picker button. The invalidate at the end of
                        // the method redraws the hero.
                        StatusView.hasFlyer = true;
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                    } else {
                        HeroView.instance.row = nextRow;
                        HeroView.instance.column = nextCol;
                        heroView.animating = true;
                        heroView.invalidate();
                    }
                }
            } else {
                // An empty route ends the walk animation.
                heroView.animating = false;
            }
            heroView.invalidate();
        }
    }

    /**
     * Handles the floor picker's result. On floor 21 every result is refused with a message.
     * Otherwise the shared floor-change counter advances, even if the result then turns out
     * unusable.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (HeroView.instance.floor == 21) {
            Toast.makeText(this, getString(R.string.nowayback), Toast.LENGTH_LONG).show();
            return;
        }
        floorChangeCount++;
        if (floorChangeCount % GameConfig.floorChangesPerSpotAd == 0) {
            AdManager.getInstance(this).showSpotAd(this);
        }
        switch (requestCode) {
            case 0:
                // The result is only usable when data is present and carries "floor"; back from
                // the picker brings none. A floor above the highest reached is refused.
                if (data == null) {
                    return;
                }
                // A missing "floor" extra reads as floor 0.
                int targetFloor = data.getIntExtra("floor", 0);
                if (targetFloor > HeroView.instance.maxFloor) {
                    Toast.makeText(this, getString(R.string.swichFloorFailed), Toast.LENGTH_LONG).show();
                    return;
                }
                // Mirrors a stair change. It locks taps, fades, loads the chosen floor's map,
                // doors, stairs and monsters, and then places the hero. Floor 0 uses its return
                // position, and every other floor uses its start position.
                HeroView.instance.floor = targetFloor;
                locked = true;
                floorTransitionView.startFade();
                mapView.loadMap();
                doorView.setFloor(HeroView.instance.floor);
                stairView.setFloor(HeroView.instance.floor);
                monsterView.setFloor(HeroView.instance.floor);
                if (targetFloor == 0) {
                    walkTo(StairData.instance.returnPositions[HeroView.instance.floor][1], StairData.instance.returnPositions[HeroView.instance.floor][0]);
                } else {
                    walkTo(StairData.instance.startPositions[HeroView.instance.floor][1], StairData.instance.startPositions[HeroView.instance.floor][0]);
                }
                npcView.redraw();
                shopView.invalidate();
                itemView.invalidate();
                return;
            default:
        }
    }
}
