/*
 * Plays one YouTube video, whose id and title arrive as intent extras, in an embedded player view.
 * The player is initialized asynchronously, and the video loads only once the player reports
 * ready. Only from that point is the player kept in a field for onPause to use. Entering full
 * screen forces landscape and adds a pause action, leaving restores portrait, and Back leaves full
 * screen before it closes the screen.
 */
package com.fennetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fennetor.flurryAnalytics.FlurryAnalyticsManager;
import com.fennetor.ui.view.FullScreenManager;
import com.fennetor.utils.MyTextUtils;
import com.eventraft.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YoutubePlayerActivity extends AppCompatActivity {

    public static final String YOUTUBE_VIDEO_ID = "youtube_video_id";
    public static final String YOUTUBE_VIDEO_TITLE = "youtube_video_title";

    private String mYoutubeVideoId = "";
    private String mYoutubeVideoTitle = "";
    private YouTubePlayer initializedYouTubePlayer;
    private FullScreenManager mFullScreenManager;
    private YouTubePlayerView mYTPlayerView;

    /**
     * Packs both values under the public extra keys that onCreate reads back.
     */
    public static void startActivity(Context context, String videoTitle, String youtubeVideoId) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra(YOUTUBE_VIDEO_ID, youtubeVideoId);
        intent.putExtra(YOUTUBE_VIDEO_TITLE, videoTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        FlurryAnalyticsManager.getInstance().trackEvent(this, this.getClass().getSimpleName(), "screen_open");

        if (getIntent() != null) {
            // getStringExtra returns null for a missing extra, which replaces the empty-string
            // defaults.
            mYoutubeVideoId = getIntent().getStringExtra(YOUTUBE_VIDEO_ID);
            mYoutubeVideoTitle = getIntent().getStringExtra(YOUTUBE_VIDEO_TITLE);
        }

        mFullScreenManager = new FullScreenManager(this);

        mYTPlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        mYTPlayerView.getPlayerUIController().setVideoTitle(MyTextUtils.correctMyString(mYoutubeVideoTitle,""));
        mYTPlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                // Loading waits for onReady, while the full-screen listener is added as soon as
                // initialization succeeds.
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Stored only here, so onPause has nothing to pause until the player is
                        // ready. Loading starts at second 0.
                        YoutubePlayerActivity.this.initializedYouTubePlayer = initializedYouTubePlayer;
                        initializedYouTubePlayer.loadVideo(mYoutubeVideoId, 0);
                    }
                });
                addFullScreenListenerToPlayer(initializedYouTubePlayer);
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and closes the screen only when it is not in full screen.
        if (mYTPlayerView != null && mYTPlayerView.isFullScreen()) {
            mYTPlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAnalyticsManager.getInstance().endEvent();
        // Releases the player view so its playback resources are not held after the activity is
        // gone.
        if (mYTPlayerView != null) {
            mYTPlayerView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initializedYouTubePlayer != null) {
            initializedYouTubePlayer.pause();
        }
    }

    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        mYTPlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Landscape is forced for as long as the player stays in full screen, and exit
                // resets it to portrait.
                YoutubePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mFullScreenManager.enterFullScreen();

                // pause action shown while in full screen
                Drawable drawablePause = ContextCompat.getDrawable(YoutubePlayerActivity.this, R.drawable.ic_pause_36dp);
                // The click listener uses the player passed in at initialization, so it works even
                // before onReady has set the field.
                mYTPlayerView.getPlayerUIController().setCustomAction1(drawablePause, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (youTubePlayer != null) {
                            youTubePlayer.pause();
                        }
                    }
                });
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                YoutubePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mFullScreenManager.exitFullScreen();
                // Hides the pause action that was set on entering full screen.
                mYTPlayerView.getPlayerUIController().showCustomAction1(false);
            }
        });
    }

}
