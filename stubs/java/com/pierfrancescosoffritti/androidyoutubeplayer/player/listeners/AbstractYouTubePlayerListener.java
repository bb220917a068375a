package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/**
 * Stand-in for the YouTube player library's listener base (see YouTubePlayerView).
 */
public abstract class AbstractYouTubePlayerListener {

    public void onReady() {
    }
}
