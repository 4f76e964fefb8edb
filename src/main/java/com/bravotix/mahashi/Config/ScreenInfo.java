package com.bravotix.mahashi.Config;

import android.content.Context;

/**
 * Reads the size of the screen the context shows on.
 */
public class ScreenInfo {

    /**
     * Holding an Activity context here keeps that activity alive for as long as this object lives.
     */
    private Context context;

    public ScreenInfo(Context context) {
        this.context = context;
    }

    /**
     * The screen width in pixels.
     */
    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
