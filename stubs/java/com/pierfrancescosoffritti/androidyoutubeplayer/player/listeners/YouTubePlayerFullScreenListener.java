package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/**
 * Stand-in for the YouTube player library's full-screen listener (see YouTubePlayerView).
 */
public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
