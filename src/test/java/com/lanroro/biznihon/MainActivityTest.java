/*
 * Robolectric tests that run MainActivity against LessonServer and check the lesson list, the
 * progress bars, the lock icons, the error dialog, and a lesson answer that has no list. The
 * static helpers walk the nested RecyclerViews by child position, and other test classes reuse
 * text. Each test writes the server flags or the preferences before it builds the activity,
 * because the activity requests the lessons during setup.
 */
package com.lanroro.biznihon;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the server flags, so a failing or lessonsBody value set by another test does not
        // leak into this one.
        LessonServer.start();
    }

    /**
     * MainActivity with its lessons shown; the video rows of lesson 1 and 2 are laid out.
     */
    static MainActivity startWithLessons() throws InterruptedException {
        // visible() is needed so the RecyclerView lays out rows; getChildCount counts only
        // laid-out children.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView lessons = activity.findViewById(R.id.lessons_rv);
        LessonServer.waitUntil(() -> lessons.getChildCount() == 2);
        return activity;
    }

    /**
     * The row of a video: lesson 0 holds 101 and 102, lesson 1 holds 201 and 202 (locked).
     */
    static View videoRow(MainActivity activity, int lesson, int video) {
        // lesson and video are positions of laid-out children, not video ids.
        RecyclerView lessons = activity.findViewById(R.id.lessons_rv);
        RecyclerView videos = lessons.getChildAt(lesson).findViewById(R.id.video_rv);
        return videos.getChildAt(video);
    }

    static ImageView statusIcon(View videoRow) {
        // Takes the second child of the thumbnail's parent, so it depends on the row layout
        // keeping the status icon at index 1.
        return (ImageView) ((ViewGroup) videoRow.findViewById(R.id.card_image_view).getParent()).getChildAt(1);
    }

    static int drawableOf(ImageView imageView) {
        // Gives the resource id the drawable was created from, so the test can compare it with
        // R.drawable constants.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLessonsOfTheServerWithProgressAndLocks() throws Exception {
        // commit writes synchronously, so the value is stored before the activity reads it; the
        // key is the video id and the value is a percent.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("101", 40).commit();
        MainActivity activity = startWithLessons();

        RecyclerView lessons = activity.findViewById(R.id.lessons_rv);
        assertEquals("Lesson 1: Greetings at the office", text(lessons.getChildAt(0), R.id.title_text_view));
        assertEquals("Lesson 2: Meetings", text(lessons.getChildAt(1), R.id.title_text_view));
        View video101 = videoRow(activity, 0, 0);
        assertEquals("Introducing yourself", text(video101, R.id.tile_text_view));
        assertEquals(40, ((ProgressBar) video101.findViewById(R.id.progress_bar)).getProgress());
        // Video 102 has no stored key, so its bar shows 0.
        assertEquals(0, ((ProgressBar) videoRow(activity, 0, 1).findViewById(R.id.progress_bar)).getProgress());
        assertEquals(R.drawable.play_buton, drawableOf(statusIcon(video101)));
        // Lesson 1, video 1 is 202, the locked video, so it shows the ticket icon in place of the
        // play icon.
        assertEquals(R.drawable.ic_ticket, drawableOf(statusIcon(videoRow(activity, 1, 1))));
        // The thumbnail loads asynchronously, so this waits for its drawable before the last
        // check.
        LessonServer.waitUntil(() -> ((ImageView) video101.findViewById(R.id.card_image_view)).getDrawable() != null);
        // The ticket count sits outside the lists, so the test searches the whole decor view for
        // it.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.number_of_ticket_text_view));
    }

    @Test
    public void unreachableServerShowsTheErrorWhoseButtonClosesTheApp() throws Exception {
        // Set before the activity is built so that the very first lesson request is dropped.
        LessonServer.failing = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LessonServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.communication_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // An always-true condition just idles the main looper once, so the finish triggered by the
        // click runs.
        LessonServer.waitUntil(() -> true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerWithoutLessonListLeavesTheScreenAsItWas() throws Exception {
        LessonServer.lessonsBody = "{\"success\": 0}";
        // The server is shared across tests, so this takes a baseline count and later waits for a
        // new request above it.
        int requests = LessonServer.requests();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LessonServer.waitUntil(() -> LessonServer.requests() > requests);
        // Gives the response time to be handled off the main thread before the final idle, so an
        // absent change is a real result and not just a late one.
        Thread.sleep(200);
        LessonServer.waitUntil(() -> true);

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.lessons_rv)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
