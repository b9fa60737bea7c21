package com.lanroro.biznihon.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.view.home.HomeFragment;

/**
 * The home screen: HomeFragment's lessons, the ticket count and the get-ticket button, and the way
 * to the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The player screens read the translation language with no default of their own.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Only on first creation, because the fragment manager restores HomeFragment after
        // recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only item, so any selection opens the settings.
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, because the settings entry is the only one added.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}
