// Stand-in for ExoPlayer 2 (a renderer, the 2.9 API the app calls): plays no picture or sound.
// It reads the subtitle file of the prepared source, becomes READY on the main looper, runs its
// clock there while playing and hands the cue at the position to its text outputs. The duration is
// the end of the last cue, or DEFAULT_DURATION_MS without cues.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleExoPlayer {
    static final long DEFAULT_DURATION_MS = 60000;
    private static final long TICK_MS = 200;
    private static final Pattern CUE = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)[^\\n]*\\n((?:.+\\n?)*)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<TextOutput> textOutputs = new CopyOnWriteArrayList<>();
    private final List<long[]> cueTimes = new ArrayList<>();
    private final List<String> cueTexts = new ArrayList<>();
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long duration = C.TIME_UNSET;
    private long position;
    private long clockAt;
    private int currentCue = -1;
    private final Runnable tick = this::tick;

    /**
     * Only subtitle sources yield anything; other sources are ignored.
     */
    public void prepare(MediaSource mediaSource) {
        readCues(mediaSource);
        setState(Player.STATE_BUFFERING);
        handler.post(() -> {
            duration = cueTimes.isEmpty() ? DEFAULT_DURATION_MS : cueTimes.get(cueTimes.size() - 1)[1];
            setState(Player.STATE_READY);
        });
    }

    private void readCues(MediaSource source) {
        if (source instanceof MergingMediaSource) {
            for (MediaSource child : ((MergingMediaSource) source).getSources()) {
                readCues(child);
            }
        } else if (source instanceof SingleSampleMediaSource) {
            String path = ((SingleSampleMediaSource) source).getUri().getPath();
            try {
                String srt = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)
                        .replace("\r", "");
                Matcher m = CUE.matcher(srt);
                while (m.find()) {
                    cueTimes.add(new long[]{millis(m, 1), millis(m, 5)});
                    cueTexts.add(m.group(9).trim());
                }
            } catch (IOException | RuntimeException e) {
                // No subtitle file: the video plays without cues.
            }
        }
    }

    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    /**
     * Listeners are told even when the value does not change, which ExoPlayer does not do.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        advanceClock();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleTick();
    }

    public int getPlaybackState() {
        return state;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addTextOutput(TextOutput output) {
        textOutputs.add(output);
    }

    /**
     * The seek takes effect at once and onSeekProcessed runs before this returns, while ExoPlayer
     * reports it later.
     */
    public void seekTo(long positionMs) {
        position = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        clockAt = SystemClock.uptimeMillis();
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
        updateCue();
    }

    public long getCurrentPosition() {
        advanceClock();
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        textOutputs.clear();
        state = Player.STATE_IDLE;
    }

    private boolean isPlaying() {
        return playWhenReady && state == Player.STATE_READY;
    }

    private void setState(int newState) {
        advanceClock();
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleTick();
    }

    private void advanceClock() {
        long now = SystemClock.uptimeMillis();
        if (isPlaying()) {
            position = Math.min(position + now - clockAt, duration);
        }
        clockAt = now;
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        if (isPlaying()) {
            // Cues and the ENDED state are checked only once every TICK_MS, so they can come up to
            // 200 ms late.
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void tick() {
        advanceClock();
        updateCue();
        if (position >= duration) {
            setState(Player.STATE_ENDED);
        } else {
            scheduleTick();
        }
    }

    private void updateCue() {
        int cue = -1;
        for (int i = 0; i < cueTimes.size(); i++) {
            if (cueTimes.get(i)[0] <= position && position < cueTimes.get(i)[1]) {
                cue = i;
                break;
            }
        }
        if (cue == currentCue) {
            return;
        }
        currentCue = cue;
        List<Cue> cues = cue < 0 ? Collections.emptyList()
                : Collections.singletonList(new Cue(cueTexts.get(cue)));
        for (TextOutput output : textOutputs) {
            output.onCues(cues);
        }
    }
}
