/*
 * Robolectric tests of the ExoPlayer screen, run against the local lesson server started before
 * each test. Most tests open the screen by tapping a home-screen row, so the intent is exactly
 * what the home screen sends. Shared helpers advance the main looper in fixed slices to move
 * playback forward and read rows back out of the subtitle list and the pager. They also check that
 * the clipboard listeners are gone after destroy. Several tests write preferences with commit
 * before building the activity, so the values are in place when the screen starts.
 */
package com.lanroro.biznihon;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanroro.biznihon.view.ItemDetailActivity;
import com.lanroro.biznihon.view.MainActivity;
import com.lanroro.biznihon.view.home.ExoVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowClipboardManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collection;

import static com.lanroro.biznihon.MainActivityTest.startWithLessons;
import static com.lanroro.biznihon.MainActivityTest.text;
import static com.lanroro.biznihon.MainActivityTest.videoRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall portrait screen matters because findViewHolderForAdapterPosition only finds bound rows,
 * and the row helper reads rows by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ExoVideoFragmentTest {

    @Before
    public void setUp() throws Exception {
        LessonServer.start();
    }

    /**
     * Taps a video row of the home screen and starts the player screen with the intent it sends.
     */
    static ActivityController<ItemDetailActivity> openPlayer(int lesson, int video) throws InterruptedException {
        MainActivity main = startWithLessons();
        // The tap makes MainActivity start the player for a result. The test takes the started
        // intent from the shadow instead of launching it, and replays it into an
        // ItemDetailActivity it builds itself.
        videoRow(main, lesson, video).performClick();
        // Gives the effects of the tap one pass of the wait helper before the started intent is
        // read.
        LessonServer.waitUntil(() -> true);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().visible();
    }

    static Intent playerIntent(String videoUrl, String subUrl) {
        // Only video_url and sub_url are set, so video_id and current_percent fall back to 0 in
        // ItemDetailActivity. An http URL not ending in .m3u8 selects ExoVideoFragment.
        return new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("video_url", videoUrl).putExtra("sub_url", subUrl);
    }

    /**
     * The player screens' listeners still registered with the clipboard.
     */
    static Collection<?> clipboardListeners() {
        // Reads Robolectric's static listener collection by reflection; an empty collection after
        // destroy shows the screen removed every listener it added.
        return ReflectionHelpers.getStaticField(ShadowClipboardManager.class, "listeners");
    }

    /**
     * Waits until the buffering dialog has closed and returns the message of the dialog shown then.
     */
    static CharSequence messageAfterBuffering() throws InterruptedException {
        // The first dialog ever shown is taken as the buffering dialog. Once it stops showing, the
        // latest alert dialog is the one whose message is returned.
        LessonServer.waitUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    static void play(long millis) {
        // Moves the main looper's clock forward by the given time and runs whatever falls due;
        // this is how the tests let playback-driven updates happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the row at that position has no bound view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean highlighted(RecyclerView list, int position) {
        // Assumes the highlight is a plain ColorDrawable on the text view; a row with any other
        // background fails the cast.
        ColorDrawable background = (ColorDrawable) row(list, position).findViewById(R.id.tile_text_view).getBackground();
        return background.getColor() == list.getContext().getColor(R.color.highlight);
    }

    private static ActivityController<ItemDetailActivity> openExoPlayerAtHalf() throws InterruptedException {
        // Key 101 is the video id and 50 is the saved percent, which the home screen passes on as
        // current_percent. commit writes synchronously, so the value is stored before the row is
        // tapped.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("101", 50).commit();
        // Lesson 0, video 0 is the video with id 101 on the lesson server.
        ActivityController<ItemDetailActivity> controller = openPlayer(0, 0);
        RecyclerView list = controller.get().findViewById(R.id.sub_rv);
        // Ready once the list holds the four subtitle lines and the latest dialog, the buffering
        // one, has closed.
        LessonServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && ShadowAlertDialog.getLatestDialog() != null
                && !ShadowAlertDialog.getLatestDialog().isShowing());
        return controller;
    }

    @Test
    public void subtitlesFollowPlaybackFromTheSavedPercent() throws Exception {
        ItemDetailActivity activity = openExoPlayerAtHalf().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ExoVideoFragment);
        // Both the Japanese file and the file in the translation language are saved under the
        // external files directory, named by video id and language code.
        assertTrue(new File(activity.getExternalFilesDir(null), "101_ja.srt").exists());
        assertTrue(new File(activity.getExternalFilesDir(null), "101_en.srt").exists());
        RecyclerView list = activity.findViewById(R.id.sub_rv);
        ViewPager2 pager = activity.findViewById(R.id.sub_viewpager);
        // Row 2 is the third line; one stored line can hold a newline.
        assertEquals("本日からこちらでお世話になります。\nよろしくお願いいたします。", text(row(list, 2), R.id.tile_text_view));

        // 50% of the 16.5 s video is 8.25 s, in the second line (5 s to 8.5 s).
        play(100);
        // 100 ms after the start at 8.25 s is still inside the second line, index 1, and both the
        // list highlight and the pager follow it.
        assertTrue(highlighted(list, 1));
        assertEquals(1, pager.getCurrentItem());
        play(1000);
        assertTrue(highlighted(list, 2));
        assertFalse(highlighted(list, 1));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void switchesToastAutoScrollAndSwapListAndPager() throws Exception {
        ItemDetailActivity activity = openExoPlayerAtHalf().get();
        // Each click flips the switch and announces the new state in a toast, so two clicks return
        // to auto scroll on.
        activity.findViewById(R.id.autoscroll_switch).performClick();
        assertEquals("Auto scroll off", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.autoscroll_switch).performClick();
        assertEquals("Auto scroll on", ShadowToast.getTextOfLatestToast());

        // Sub mode swaps the list for the pager, and the translate switch shows only in pager
        // mode.
        activity.findViewById(R.id.submode_switch).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.sub_rv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_viewpager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_switch).getVisibility());
        activity.findViewById(R.id.submode_switch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_rv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.translate_switch).getVisibility());
    }

    @Test
    public void pagerTranslatesFromTheTranslatedFileAndClearsWhenOff() throws Exception {
        ItemDetailActivity activity = openExoPlayerAtHalf().get();
        // With 100 ms played, index 1 is the current line whose translation is checked below.
        play(100);
        activity.findViewById(R.id.submode_switch).performClick();
        activity.findViewById(R.id.translate_switch).performClick();
        ViewPager2 pager = activity.findViewById(R.id.sub_viewpager);
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0, which lets the row
        // helper read pages.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        play(10);
        // The translation comes from the downloaded translation file, line for line with the
        // Japanese file.
        assertEquals("My name is Tanaka, from the sales department.", text(row(pages, 1), R.id.translated_text_view));

        play(1000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("I start working here today.\nI look forward to working with you.", text(row(pages, 2), R.id.translated_text_view));

        // Turning translation off empties the translated text of the page already showing.
        activity.findViewById(R.id.translate_switch).performClick();
        play(10);
        assertEquals("", text(row(pages, 2), R.id.translated_text_view));
    }

    @Test
    public void tapAndCopyTranslateThroughTheCloudService() throws Exception {
        // tap_translate is written before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tap_translate", true).commit();
        ItemDetailActivity activity = openExoPlayerAtHalf().get();
        RecyclerView list = activity.findViewById(R.id.sub_rv);
        View line = row(list, 0).findViewById(R.id.tile_text_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap on the first line.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advancing the looper lets the translation reply arrive. The expected reply is the
        // language code in brackets followed by the original text.
        play(500);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("はじめまして。", ((TextView) dialog.findViewById(R.id.originalTextView)).getText().toString());
        assertEquals("(en) はじめまして。", ((TextView) dialog.findViewById(R.id.translatedTextView)).getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A copied plain-text clip is translated and shown in the latest dialog.
        clipboard.setPrimaryClip(ClipData.newPlainText("line", "会議"));
        play(10);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("(en) 会議", ((TextView) dialog.findViewById(R.id.translatedTextView)).getText().toString());
        // A clip that holds a URI rather than text leaves the latest dialog unchanged.
        clipboard.setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/1")));
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingSubtitleFileShowsTheErrorAndCopiedTextStillTranslates() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("lang", "en").commit();
        // The subtitle URL points at missing.srt. After the buffering dialog closes, the
        // communication error message is the one shown.
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, playerIntent(
                "http://127.0.0.1:8321/videos/101.mp4", "http://127.0.0.1:8321/subs/missing.srt")).setup().visible().get();
        assertEquals(activity.getString(R.string.communication_error), messageAfterBuffering());

        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("line", "会議"));
        // The clipboard listener still works even though loading the subtitles failed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("(en) 会議", ((TextView) dialog.findViewById(R.id.translatedTextView)).getText().toString());
    }

    @Test
    public void leavingBeforeTheSubtitlesArriveReleasesTheClipboardAndDoesNotCrash() throws Exception {
        // With the server's delayMillis at 500, the screen can be destroyed before the subtitle
        // reply is back.
        LessonServer.delayMillis = 500;
        int requests = LessonServer.requests();
        ActivityController<ItemDetailActivity> controller = Robolectric.buildActivity(ItemDetailActivity.class, playerIntent(
                "http://127.0.0.1:8321/videos/101.mp4", "http://127.0.0.1:8321/subs/101_ja.srt")).setup();
        // Waits only until the server's request count rises, which means the download has been
        // sent.
        LessonServer.waitUntil(() -> LessonServer.requests() > requests);
        // Destroy happens while the reply is still outstanding, and the clipboard listeners must
        // already be gone at this point.
        controller.pause().stop().destroy();
        assertTrue(clipboardListeners().isEmpty());
        // The sleep and the final wait let the late reply arrive after destroy; the test passes as
        // long as nothing throws.
        Thread.sleep(1000);
        LessonServer.waitUntil(() -> true);
    }

    @Test
    public void fullScreenAndCaptionSwitchThenBackLeavesFullScreenFirst() throws Exception {
        ItemDetailActivity activity = openExoPlayerAtHalf().get();
        View captionSwitch = activity.findViewById(R.id.caption_switch);
        // Full screen turns the screen to landscape, hides the action bar and the ad, and shows
        // the caption switch, which toggles the player's own subtitle view.
        activity.findViewById(R.id.exo_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.VISIBLE, captionSwitch.getVisibility());
        PlayerView player = activity.findViewById(R.id.video_player);
        captionSwitch.performClick();
        assertEquals(View.GONE, player.getSubtitleView().getVisibility());
        captionSwitch.performClick();
        assertEquals(View.VISIBLE, player.getSubtitleView().getVisibility());

        // In full screen, back only leaves full screen: portrait, the action bar and the ad
        // return, and the activity keeps running.
        activity.getOnBackPressedDispatcher().onBackPressed();
        play(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFinishesWithThePercentAndDestroySavesIt() throws Exception {
        ActivityController<ItemDetailActivity> controller = openExoPlayerAtHalf();
        ItemDetailActivity activity = controller.get();
        play(1650);

        // Back finishes the activity with result code 1 and the current percent in the result
        // intent.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        int percent = shadowOf(activity).getResultIntent().getIntExtra("current_percent", 0);
        // 8.25 s + 1.65 s of 16.5 s is 60%.
        assertTrue(percent >= 60 && percent <= 61);
        // Destroy stores the same percent under the video id key and removes the clipboard
        // listeners.
        controller.destroy();
        assertTrue(clipboardListeners().isEmpty());
        assertEquals(percent, PreferenceManager.getDefaultSharedPreferences(activity).getInt("101", 0));
    }

    @Test
    public void pagerTranslatesThroughTheServiceWithoutATranslatedFile() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("lang", "vi").commit();
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, playerIntent(
                "http://127.0.0.1:8321/videos/101.mp4", "http://127.0.0.1:8321/subs/101_ja.srt")).setup().visible().get();
        ViewPager2 pager = activity.findViewById(R.id.sub_viewpager);
        // Four pages mean the Japanese file has been parsed into the pager.
        LessonServer.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 4);
        // With no saved percent, 1.1 s from the start keeps the first line, index 0, current.
        play(1100);
        activity.findViewById(R.id.submode_switch).performClick();
        activity.findViewById(R.id.translate_switch).performClick();
        play(10);
        assertEquals("(vi) はじめまして。", text(row((RecyclerView) pager.getChildAt(0), 0), R.id.translated_text_view));
    }
}
