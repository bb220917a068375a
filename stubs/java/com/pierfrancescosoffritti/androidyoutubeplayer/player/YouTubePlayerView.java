package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

/**
 * Stand-in for the YouTube player library's view (not served by any registry; a player is a
 * renderer). It shows the player's controls (title, custom action) and the id of the loaded
 * video on a dark panel instead of playing it.
 */
public class YouTubePlayerView extends LinearLayout {

    private final PlayerUIController controller;
    private final TextView videoView;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        controller = new PlayerUIController(context);
        addView(controller);
        videoView = new TextView(context);
        videoView.setTextColor(Color.LTGRAY);
        videoView.setGravity(Gravity.CENTER);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public PlayerUIController getPlayerUIController() {
        return controller;
    }

    /**
     * Hands a player to the listener once the view is attached and laid out.
     */
    public void initialize(final YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored; in the library it has the player retry initializing when
        // the network returns.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess(new YouTubePlayer(YouTubePlayerView.this));
            }
        });
    }

    void showVideo(String text) {
        videoView.setText(text);
    }

    /**
     * The panel has no full-screen mode, so the listener is never told of one.
     */
    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
    }

    public boolean isFullScreen() {
        return false;
    }

    public void exitFullScreen() {
    }

    /**
     * Does nothing here, while the library releases its web player.
     */
    public void release() {
    }
}
