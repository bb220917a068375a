package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

/**
 * Stand-in for the YouTube player library's player (see YouTubePlayerView): it keeps the loaded
 * video's id and shows it in its view, marked as playing or paused.
 */
public class YouTubePlayer {

    private final YouTubePlayerView view;
    private String videoId;

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    /**
     * The player is ready at once, so the listener hears it on the next pass of the main loop.
     */
    public void addListener(final AbstractYouTubePlayerListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    /**
     * Nothing plays and startSeconds is ignored, while the library plays the video from that
     * second.
     */
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        view.showVideo("\u25B6 " + videoId);
    }

    public void pause() {
        if (videoId != null) {
            view.showVideo("\u23F8 " + videoId);
        }
    }
}
