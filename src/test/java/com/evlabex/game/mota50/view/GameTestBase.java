package com.evlabex.game.mota50.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evlabex.game.mota50.map.NpcMap;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts games the way the title screen does and drives them with taps, letting the game's own
 * tick, fade and combat threads run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land-xhdpi")
public abstract class GameTestBase {

    /** The game screen that follow built last. */
    ActivityController<MainActivity> screen;

    WelcomeActivity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Builds the activity that the given one started last. */
    MainActivity follow(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        return screen.get();
    }

    /** A new game from the title screen, once the opening fade has run. */
    MainActivity newGame() throws Exception {
        WelcomeActivity welcome = welcome();
        // Calls the title screen's new-game handler directly, with no button view.
        welcome.newGame(null);
        MainActivity game = follow(welcome);
        idleFor(1200);
        return game;
    }

    /** A new game with floor 0's column 5 free: NPC 1 is taken off (8,5). */
    MainActivity openFloor() throws Exception {
        MainActivity game = newGame();
        NpcMap.instance.tiles[0][8][5] = 0;
        return game;
    }

    /** Lets the game's threads post their messages and runs them, until done or 20 s. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        runUntil(done, 20000);
    }

    static void runUntil(Callable<Boolean> done, long timeout) throws Exception {
        // Timed by wall clock, because the game's threads run in real time.
        long end = System.currentTimeMillis() + timeout;
        while (!done.call()) {
            // Checked on each round, so a condition that never holds fails with "timed out"
            // instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the background threads time to post before the looper is drained.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // A frame after each drain, because the dialog only ends during a draw.
            frame();
        }
    }

    /** A frame of the dialog view: the dialog ends when a frame finds no page left to show. */
    static void frame() {
        // The null checks let this run before the game screen or its dialog view exists.
        if (MainActivity.instance != null && MainActivity.instance.dialogView != null) {
            // A 1x1 bitmap is enough, since only the effects of onDraw matter here.
            MainActivity.instance.dialogView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Waits through runUntil rather than sleeping, so messages keep being handled during the
        // wait.
        runUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Touches the centre of a map cell, as a player's finger would. */
    static void tap(MainActivity game, int row, int col) {
        ScreenLayout screen = game.screenLayout;
        // The map starts at tile column 5 of 16; a width of 1600 with col 5 gives x = 10.5 * 100 =
        // 1050.
        float x = (col + 5.5f) * screen.getScreenWidth() / 16f;
        // A usable height of 880 with row 9 gives y = 9.5 * 80 = 760.
        float y = (row + 0.5f) * screen.getUsableHeight() / 11f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and position, so they read as a tap with no movement.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        game.heroView.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        game.heroView.dispatchTouchEvent(up);
    }

    /** Taps the cell and lets the walk run until the hero stops. */
    static void walk(MainActivity game, int row, int col) throws Exception {
        tap(game, row, col);
        // A null path counts as stopped.
        runUntil(() -> game.pathCols == null || game.pathCols.isEmpty());
        // A short extra wait lets whatever the arrival triggers run.
        idleFor(150);
    }

    /** Touches through the pages of the open dialog. */
    static void pageThrough(MainActivity game, int pages) throws Exception {
        for (int page = 0; page < pages; page++) {
            tap(game, 5, 5);
            idleFor(40);
        }
    }

    static HeroView hero() {
        return HeroView.instance;
    }
}
