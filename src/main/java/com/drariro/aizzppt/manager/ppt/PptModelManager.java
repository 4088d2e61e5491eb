/*
 * Decides whether a device counts as a tablet, either from the context's configuration or from a
 * width and height in dp, both against the same 600dp threshold.
 */
package com.drariro.aizzppt.manager.ppt;

import android.content.Context;

/**
 * Screen classes for the template grids: a tablet (or large screen) has a smallest side of at
 * least 600dp.
 */
public class PptModelManager {
    private static final int TABLET_MIN_DP = 600;

    private PptModelManager() {
    }

    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the smaller side and does not change when the device rotates.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_DP;
    }

    public static boolean isLargeScreen(int screenWidthDp, int screenHeightDp) {
        // Taking the smaller side makes the argument order irrelevant: 1280x800 gives 800, a
        // tablet; 800x480 gives 480, not one.
        return Math.min(screenWidthDp, screenHeightDp) >= TABLET_MIN_DP;
    }
}
