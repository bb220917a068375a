/*
 * A padded row whose white title takes the spare width; the action icon stays hidden until
 * setCustomAction1 gives it an image and a click handler.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player library's controls (see YouTubePlayerView): the video title and
 * one custom action button.
 */
public class PlayerUIController extends LinearLayout {

    private final TextView title;
    private final ImageView customAction1;

    public PlayerUIController(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        customAction1 = new ImageView(context);
        customAction1.setVisibility(GONE);
        addView(customAction1);
    }

    public void setVideoTitle(String videoTitle) {
        title.setText(videoTitle);
    }

    public void setCustomAction1(Drawable icon, View.OnClickListener listener) {
        customAction1.setImageDrawable(icon);
        customAction1.setOnClickListener(listener);
        customAction1.setVisibility(VISIBLE);
    }

    public void showCustomAction1(boolean show) {
        customAction1.setVisibility(show ? VISIBLE : GONE);
    }
}
