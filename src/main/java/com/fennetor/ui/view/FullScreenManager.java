/*
 * Switches an activity between immersive full screen and normal display. It hides or shows the
 * system bars through the window's decor view and also hides or shows a fixed set of views given
 * at construction. exitFullScreen undoes what enterFullScreen does, for both the bars and the
 * views.
 */
package com.fennetor.ui.view;

import android.app.Activity;
import android.view.View;

public class FullScreenManager {

    private View[] views;
    private Activity context;

    public FullScreenManager(Activity context, View... views) {
        this.context = context;
        // The varargs array is kept as given; with no views, only the system bars change.
        this.views = views;
    }

    public void enterFullScreen() {
        View decorView = context.getWindow().getDecorView();
        hideSystemUI(decorView);
        for (View view : views) {
            // GONE also removes the view from layout, so the remaining content can take its space.
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void exitFullScreen() {
        View decorView = context.getWindow().getDecorView();
        showSystemUI(decorView);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void hideSystemUI(View decorView) {
        // Sticky immersive mode lets a swipe reveal the bars briefly before they hide again. The
        // layout flags lay content out as if the bars were absent, so it does not jump when they
        // appear.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void showSystemUI(View decorView) {
        // Only LAYOUT_STABLE is kept, which clears the hide and fullscreen flags and brings the
        // bars back.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
