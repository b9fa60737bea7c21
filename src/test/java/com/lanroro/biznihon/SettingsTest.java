/*
 * Checks that MainActivity writes default preferences on start and that its menu opens
 * SettingsActivity. The test then clicks the settings rows and checks the keys the players read:
 * two switches and a language list.
 */
package com.lanroro.biznihon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.view.MainActivity;
import com.lanroro.biznihon.view.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsFromTheMainScreenWriteTheKeysThePlayersRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // These asserts show that building MainActivity alone stores the defaults lang "en" and
        // tap_translate false.
        assertEquals("en", preferences.getString("lang", null));
        assertFalse(preferences.getBoolean("tap_translate", true));

        // The RoboMenuItem carries no chosen item id; the next lines check that handling it starts
        // SettingsActivity.
        main.onOptionsItemSelected(new RoboMenuItem());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so it gets exactly the extras MainActivity sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);
        // Preference rows are laid out through the looper, so the test waits until all three
        // exist.
        LessonServer.waitUntil(() -> list.getChildCount() == 3);

        // Row 1 toggles tap_translate and row 2 toggles show_sub; a click flips each from false to
        // true.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        assertTrue(preferences.getBoolean("tap_translate", false));
        assertTrue(preferences.getBoolean("show_sub", false));

        list.getChildAt(0).performClick();
        // The language dialog appears after posted work, so the test waits for it to be the latest
        // dialog.
        LessonServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing list position 1 stores "vi", as the final assert checks.
        shadowOf(languages).performItemClick(1);
        LessonServer.waitUntil(() -> true);
        assertEquals("vi", preferences.getString("lang", null));
    }
}
