/*
 * Stand-in for the ad network's reward item, handed to the rewarded-video listener. The game reads
 * nothing of it.
 */
package com.google.android.gms.ads.reward;

/**
 * Lacks the real item's getType and getAmount.
 */
public class RewardItem {
}
