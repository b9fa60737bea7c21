package com.lanroro.biznihon.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.view.home.ExoVideoFragment;
import com.lanroro.biznihon.view.home.VideoFragment;
import com.lanroro.biznihon.view.home.YoutubeFragment;

/**
 * The player screen for the video HomeFragment sends. The fragment sets the result (code 1 and
 * current_percent) that goes back to HomeFragment.
 */
public class ItemDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        // Only on first creation. After recreation the fragment manager restores the player
        // fragment, and replacing it here would restart playback.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.item_detail_container, createPlayerFragment(getIntent()))
                    .commit();
        }
    }

    /**
     * A YouTube video id (no scheme) plays in YoutubeFragment; a stream that ExtractorMediaSource
     * can not open (rtsp, HLS) in VideoFragment, the system player; any other URL in
     * ExoVideoFragment.
     */
    private Fragment createPlayerFragment(Intent intent) {
        String videoUrl = intent.getStringExtra("video_url");
        String subUrl = intent.getStringExtra("sub_url");
        // Both fall back to 0 when the extra is absent, so playback then starts at the beginning.
        int videoId = intent.getIntExtra("video_id", 0);
        int currentPercent = intent.getIntExtra("current_percent", 0);
        Uri uri = Uri.parse(videoUrl);
        // A bare YouTube id parses to a URI with no scheme, which is what tells it apart from a
        // URL.
        if (uri.getScheme() == null) {
            return YoutubeFragment.newInstance(videoUrl, subUrl, videoId, currentPercent);
        }
        String path = uri.getPath();
        // The path can be null, for example for a URI with no hierarchical part, hence the null
        // check before endsWith.
        if ("rtsp".equals(uri.getScheme()) || (path != null && path.endsWith(".m3u8"))) {
            return VideoFragment.newInstance(videoUrl, subUrl, videoId, currentPercent);
        }
        // Only this player receives the ad flag and the translated subtitle URL.
        return ExoVideoFragment.newInstance(videoUrl, subUrl, videoId, currentPercent,
                intent.getBooleanExtra("is_show_ad", false), intent.getStringExtra("sub_url_trans"));
    }
}
