/*
 * Empty class with no fields or methods.
 */
package com.evlabex.game.mota50.tools;

public class BitmapSwitch {
}
