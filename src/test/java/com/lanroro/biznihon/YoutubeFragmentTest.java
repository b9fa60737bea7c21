/*
 * Robolectric tests of ItemDetailActivity when it hosts YoutubeFragment for video 102. They cover
 * highlighting the line for the player's position, the percent returned and stored on back, the
 * full-screen toggle with the landscape subtitle, tap to translate, and copying text when no
 * language is set. openYoutubePlayer stores the start percent and waits for the four subtitle
 * lines, so every test starts from the same known position.
 */
package com.lanroro.biznihon;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.view.ItemDetailActivity;
import com.lanroro.biznihon.view.home.YoutubeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.lanroro.biznihon.ExoVideoFragmentTest.clipboardListeners;
import static com.lanroro.biznihon.ExoVideoFragmentTest.highlighted;
import static com.lanroro.biznihon.ExoVideoFragmentTest.openPlayer;
import static com.lanroro.biznihon.ExoVideoFragmentTest.play;
import static com.lanroro.biznihon.ExoVideoFragmentTest.row;
import static com.lanroro.biznihon.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class YoutubeFragmentTest {
    /**
     * The runner creates the test instance inside the Robolectric environment, so the application
     * exists when this field is initialised.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        LessonServer.start();
    }

    private ActivityController<ItemDetailActivity> openYoutubePlayer() throws InterruptedException {
        // 5% of the stand-in's 120 s video is 6 s, in the second line (5 s to 8.5 s).
        preferences.edit().putInt("102", 5).commit();
        ActivityController<ItemDetailActivity> controller = openPlayer(0, 1);
        RecyclerView list = controller.get().findViewById(R.id.sub_rv);
        // Waits for all four lines of 102's subtitle file.
        LessonServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return controller;
    }

    @Test
    public void secondsOfThePlayerShowAndHighlightTheirLine() throws Exception {
        ActivityController<ItemDetailActivity> controller = openYoutubePlayer();
        ItemDetailActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof YoutubeFragment);
        RecyclerView list = activity.findViewById(R.id.sub_rv);
        TextView subtitle = activity.findViewById(R.id.offLine_subtitleText);
        LessonServer.waitUntil(() -> highlighted(list, 1));
        assertEquals("昨日はお疲れさまでした。", subtitle.getText().toString());

        play(3000);
        assertTrue(highlighted(list, 2));
        assertFalse(highlighted(list, 1));
        assertEquals("今日の予定を確認させてください。", subtitle.getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity).getResultCode());
        // 9 s of 120 s.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("current_percent", 0));
        controller.destroy();
        assertTrue(clipboardListeners().isEmpty());
        assertEquals(7, preferences.getInt("102", 0));
    }

    @Test
    public void fullScreenButtonShowsTheSubtitleOverThePlayerWhenSet() throws Exception {
        // With show_sub set, full screen adds a landscape subtitle view inside the player.
        preferences.edit().putBoolean("show_sub", true).commit();
        ItemDetailActivity activity = openYoutubePlayer().get();
        ViewGroup player = activity.findViewById(R.id.youtube_player_view);
        // The player's first child is the button that the test clicks to toggle full screen; it is
        // clicked only once it is visible.
        LessonServer.waitUntil(() -> player.getChildAt(0).getVisibility() == View.VISIBLE);

        player.getChildAt(0).performClick();
        // Entering full screen both locks landscape and sets the full-screen system UI flag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals("昨日はお疲れさまでした。", text(player, R.id.offLine_subtitleTextLandscape));

        player.getChildAt(0).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Leaving full screen removes the landscape subtitle view, not just hides it.
        assertNull(player.findViewById(R.id.offLine_subtitleTextLandscape));
    }

    @Test
    public void tapTranslatesAndCopyWithoutLanguageCanNotTranslate() throws Exception {
        // Tap to translate is off by default, so this test turns it on first.
        preferences.edit().putBoolean("tap_translate", true).commit();
        ItemDetailActivity activity = openYoutubePlayer().get();
        View line = row(activity.findViewById(R.id.sub_rv), 0).findViewById(R.id.tile_text_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap on row 0.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        play(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("おはようございます。", ((TextView) dialog.findViewById(R.id.originalTextView)).getText().toString());
        // The translated text is the original prefixed with the language code in parentheses, "en"
        // here.
        assertEquals("(en) おはようございます。", ((TextView) dialog.findViewById(R.id.translatedTextView)).getText().toString());

        // Removing lang leaves no target language, so the copied text gets the "Can not translate"
        // message.
        preferences.edit().remove("lang").commit();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("line", "会議"));
        play(10);
        assertEquals("Can not translate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
