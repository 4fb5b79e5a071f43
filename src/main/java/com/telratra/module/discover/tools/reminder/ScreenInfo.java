/*
 * Reads the display's pixel height once, from the resources' DisplayMetrics, when built; later
 * size changes are not picked up.
 */
package com.telratra.module.discover.tools.reminder;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class ScreenInfo {

    private final int mHeight;

    public ScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mHeight = dm.heightPixels;
    }

    public int getHeight() {
        return mHeight;
    }
}
