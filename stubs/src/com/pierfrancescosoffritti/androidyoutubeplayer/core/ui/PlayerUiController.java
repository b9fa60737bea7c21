// Stand-in for android-youtube-player (a web player, the v10 API the app calls): plays no video.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import android.view.View;

public class PlayerUiController {
    private final View fullscreenButton;

    public PlayerUiController(View fullscreenButton) {
        this.fullscreenButton = fullscreenButton;
    }

    /**
     * The argument is ignored; this stub has no menu or YouTube button to hide.
     */
    public PlayerUiController showMenuButton(boolean show) {
        return this;
    }

    public PlayerUiController showYouTubeButton(boolean show) {
        return this;
    }

    public PlayerUiController showFullscreenButton(boolean show) {
        fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
