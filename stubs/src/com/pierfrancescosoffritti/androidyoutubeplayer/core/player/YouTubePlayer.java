// Stand-in for android-youtube-player (a web player, the v10 API the app calls): plays no video.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void seekTo(float time);
}
