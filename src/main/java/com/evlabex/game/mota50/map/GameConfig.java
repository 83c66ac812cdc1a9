package com.evlabex.game.mota50.map;

/**
 * Fixed game settings read by the views and activities.
 */
public class GameConfig {
	/** The hero's starting attack. */
	public static final int startAttack = 10;
	/** The hero's starting defence. */
	public static final int startDefense = 10;
	/** The hero's starting keys of each colour. */
	public static final int startKeys = 1;
	/** Floor changes between two spot ads. */
	public static final int floorChangesPerSpotAd = 3;
	/** Offers the reward shop on the title screen and in the back dialog. */
	public static final boolean rewardShopEnabled = true;
}
