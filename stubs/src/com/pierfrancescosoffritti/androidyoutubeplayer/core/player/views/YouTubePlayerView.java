// Stand-in for android-youtube-player (a web player, the v10 API the app calls): plays no video.
// It reports ready, the video's duration (DURATION_SECONDS) and each second while playing, all on
// the main looper, and has a full screen button with a word on it.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.List;

/**
 * A fake player that plays nothing: a main-looper timer advances the current second once a second
 * up to a fixed length and reports it to listeners, and the button only flips its label and tells
 * the full-screen listeners, unlike the library's view, which plays the actual video.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {
    /**
     * Every cued video reports this fixed 120-second length in this stub, unlike the library,
     * which reports the loaded video's real duration.
     */
    static final float DURATION_SECONDS = 120f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Button fullscreenButton;
    private final PlayerUiController playerUiController;
    private final Player player = new Player();
    private boolean fullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        fullscreenButton = new Button(context);
        fullscreenButton.setText("Full screen");
        fullscreenButton.setOnClickListener(v -> toggleFullScreen());
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        playerUiController = new PlayerUiController(fullscreenButton);
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    public void addYouTubePlayerListener(YouTubePlayerListener listener) {
        listeners.add(listener);
        handler.post(() -> listener.onReady(player));
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        fullscreenButton.setText(fullScreen ? "Exit full screen" : "Full screen");
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            player.setPlaying(false);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            player.setPlaying(false);
            listeners.clear();
        }
    }

    private class Player implements YouTubePlayer {
        private float second;
        private boolean playing;
        private final Runnable tick = () -> {
            second = Math.min(second + 1, DURATION_SECONDS);
            reportSecond();
            setPlaying(second < DURATION_SECONDS);
        };

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            cueVideo(videoId, startSeconds);
            setPlaying(true);
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            second = startSeconds;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoDuration(this, DURATION_SECONDS);
            }
        }

        @Override
        public void seekTo(float time) {
            second = Math.max(0, Math.min(time, DURATION_SECONDS));
            reportSecond();
        }

        void setPlaying(boolean playing) {
            this.playing = playing;
            handler.removeCallbacks(tick);
            if (playing) {
                handler.postDelayed(tick, 1000);
            }
        }

        private void reportSecond() {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onCurrentSecond(this, second);
            }
        }
    }
}
