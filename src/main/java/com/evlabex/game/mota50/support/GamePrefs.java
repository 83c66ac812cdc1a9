/*
 * Stores small game flags and values in the app's default shared preferences, one key per setting.
 * Each setter writes with commit, which saves before it returns. Each getter supplies a default
 * for a key never written. So a fresh install reads as first start, not rewarded, floor 18 not
 * cleared, zero reward points, and sound and music on. Methods that take an Activity read
 * preferences through its base context; the rest use the given context directly.
 */
package com.evlabex.game.mota50.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class GamePrefs {
	private static final String MOTA = "mota";
    private static final String REWARDED = "rewared";
    
    
    //保存是否第一次打开的标记  false:否  true:是
	public static void clearFirstStart(Activity context) {
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context.getBaseContext());
		Editor editor = mSharedPref.edit();
		editor.putBoolean(MOTA, false);
		editor.commit();
	}

	/**
	 * Returns true until clearFirstStart has run once on this install.
	 */
	public static boolean isFirstStart(Activity context) {
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context.getBaseContext());
		return mSharedPref.getBoolean(MOTA, true);
	}
    
	//保存奖励点标记 false:未奖励 true:已奖励
	public static void setRewarded(Activity context) {
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context.getBaseContext());
		Editor editor = mSharedPref.edit();
		editor.putBoolean(REWARDED, true);
		editor.commit();
	}

	public static boolean isRewarded(Activity context) {
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context.getBaseContext());
		return mSharedPref.getBoolean(REWARDED, false);
	}
	
	
	private static final String _18_CLEARED = "18cleared";
	
	/**
	 * Accepts any Context, not only an Activity, and stores either value, so the flag can be reset
	 * as well as set.
	 */
	public static void set18Cleared(Context context,boolean cleared){
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = mSharedPref.edit();
		editor.putBoolean(_18_CLEARED, cleared);
		editor.commit();
	}
	
	public static boolean is18Cleared(Context context){
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return mSharedPref.getBoolean(_18_CLEARED, false);
	}

	private static final String REWARD_POINTS = "reward_points";
	private static final String REWARD_TIME = "reward_time";
	private static final String SOUND = "sound";
	private static final String MUSIC = "music";

	/**
	 * Returns 0 when nothing has been stored. setRewardPoints overwrites rather than adds, so
	 * callers must pass the new total.
	 */
	public static int getRewardPoints(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(REWARD_POINTS, 0);
	}

	public static void setRewardPoints(Context context, int points) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(REWARD_POINTS, points).commit();
	}

	public static void setRewardTime(Context context, long time) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(REWARD_TIME, time).commit();
	}

	/**
	 * Both audio switches default to true when unset; this class has no setter for them.
	 */
	public static boolean isSoundEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SOUND, true);
	}

	public static boolean isMusicEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MUSIC, true);
	}
}
