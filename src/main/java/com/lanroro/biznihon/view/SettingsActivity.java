package com.lanroro.biznihon.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.lanroro.biznihon.R;

/**
 * Translation language, tap-to-translate and subtitles in full screen, written to the default
 * SharedPreferences under the keys the player screens read.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Only on first creation, because the fragment manager restores the settings fragment
        // after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // This is the same resource MainActivity loads its defaults from, so keys and defaults
            // agree with what the player screens read.
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
