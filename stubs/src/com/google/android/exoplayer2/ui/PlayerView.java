// Stand-in for ExoPlayer 2 (a renderer, the 2.9 API the app calls): plays no picture or sound.
// The player view is a black area with the subtitle view and the app's own controller layout,
// exo_playback_control_view, which replaces the library's one by name.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.text.Cue;

public class PlayerView extends FrameLayout {
    private final SubtitleView subtitleView;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setMinimumHeight(200);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int controller = context.getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName());
        LayoutInflater.from(context).inflate(controller, this);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.addTextOutput(cues -> {
            StringBuilder text = new StringBuilder();
            for (Cue cue : cues) {
                text.append(cue.text);
            }
            subtitleView.setText(TextUtils.isEmpty(text) ? null : text);
        });
    }

    /**
     * Ignored here; ExoPlayer's view passes the mode to its aspect ratio frame.
     */
    public void setResizeMode(int resizeMode) {
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }
}
