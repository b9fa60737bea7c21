/*
 * Switches the activity's window between immersive full screen for a player and normal display.
 * Both methods act on the decor view of the activity given at construction, and exitFullScreen
 * undoes enterFullScreen.
 */
package com.lanroro.biznihon.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars for a full screen player, and shows them again.
 */
public class FullScreenHelper {
    private final Activity context;

    public FullScreenHelper(Activity context) {
        this.context = context;
    }

    public void enterFullScreen() {
        // The LAYOUT flags keep content laid out as if the bars were already hidden, so it does
        // not jump. The HIDE flags hide the bars, and IMMERSIVE_STICKY lets a swipe show them
        // briefly before they hide again.
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void exitFullScreen() {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag set above.
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
