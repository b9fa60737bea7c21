/*
 * Robolectric tests of ItemDetailActivity when it hosts VideoFragment, the system VideoView
 * player. The tests drive the shadow VideoView and MediaPlayer by hand: preparing seeks to the
 * stored percent, timed text highlights the matching subtitle row, and pressing back returns and
 * stores the percent. Other tests cover the rtsp scheme and a subtitle file that the server
 * answers with 404.
 */
package com.lanroro.biznihon;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.view.ItemDetailActivity;
import com.lanroro.biznihon.view.home.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static com.lanroro.biznihon.ExoVideoFragmentTest.clipboardListeners;
import static com.lanroro.biznihon.ExoVideoFragmentTest.highlighted;
import static com.lanroro.biznihon.ExoVideoFragmentTest.messageAfterBuffering;
import static com.lanroro.biznihon.ExoVideoFragmentTest.openPlayer;
import static com.lanroro.biznihon.ExoVideoFragmentTest.playerIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test on a 360 by 900 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class VideoFragmentTest {

    @Before
    public void setUp() throws Exception {
        LessonServer.start();
    }

    @Test
    public void systemPlayerHighlightsTimedTextAndReturnsThePercent() throws Exception {
        // Key "201" is the video id; 50 means the player should resume halfway.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("201", 50).commit();
        // Lesson 1, video 0 is video 201, whose stream and subtitles come from LessonServer.
        ActivityController<ItemDetailActivity> controller = openPlayer(1, 0);
        ItemDetailActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof VideoFragment);
        RecyclerView list = activity.findViewById(R.id.sub_rv);
        // Waits for the three lines of 201's subtitle file to reach the adapter.
        LessonServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        VideoView video = activity.findViewById(R.id.video_player);
        assertEquals("http://127.0.0.1:8321/videos/201/index.m3u8", shadowOf(video).getVideoURIString());

        // The system player prepares the 60 s stream and resumes at 50%.
        shadowOf(video).setDuration(60000);
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The prepared callback is invoked by hand, since the shadow does not prepare streams; 50%
        // of the 60000 ms set just above is 30000.
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(30000, video.getCurrentPosition());

        shadowOf(mediaPlayer).setState(ShadowMediaPlayer.State.STARTED);
        shadowOf(mediaPlayer).setCurrentPosition(5500);
        MediaPlayer.OnTimedTextListener timedTextListener = ReflectionHelpers.getField(mediaPlayer, "mOnTimedTextListener");
        // The listener is read by reflection because MediaPlayer has no getter for it; the line's
        // text selects row 1 for highlighting.
        timedTextListener.onTimedText(mediaPlayer, new TimedText("本日の議題は三つです。", new Rect()));
        LessonServer.waitUntil(() -> highlighted(list, 1));
        assertFalse(highlighted(list, 0));
        assertEquals("本日の議題は三つです。", ((TextView) activity.findViewById(R.id.offLine_subtitleText)).getText().toString());

        Thread.sleep(1100);
        LessonServer.waitUntil(() -> true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Result code 1 is what the activity sets on back; the percent stays 50 because the
        // VideoView position is still 30000 of 60000.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(50, shadowOf(activity).getResultIntent().getIntExtra("current_percent", 0));
        controller.destroy();
        // Destroying the activity must remove every clipboard listener the fragment registered.
        assertTrue(clipboardListeners().isEmpty());
        assertEquals(50, PreferenceManager.getDefaultSharedPreferences(activity).getInt("201", 0));
    }

    @Test
    public void rtspStreamAlsoPlaysInTheSystemPlayer() {
        // An rtsp URL still selects VideoFragment.
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, playerIntent(
                "rtsp://127.0.0.1:8554/lesson", "http://127.0.0.1:8321/subs/201_ja.srt")).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof VideoFragment);
    }

    @Test
    public void missingSubtitleFileShowsTheErrorAndACopiedUriIsIgnored() throws Exception {
        // missing.srt makes the server answer 404, which shows the communication error.
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, playerIntent(
                "http://127.0.0.1:8321/videos/201/index.m3u8", "http://127.0.0.1:8321/subs/missing.srt")).setup().get();
        assertEquals(activity.getString(R.string.communication_error), messageAfterBuffering());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();

        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/1")));
        assertEquals(error, ShadowAlertDialog.getLatestAlertDialog());
    }
}
