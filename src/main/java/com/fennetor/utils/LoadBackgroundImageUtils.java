/*
 * Holds width and height values for five header images in one shared, mutable singleton, and loads
 * an image off the main thread. The values are strings set to defaults in the private constructor
 * and replaced through setters. A setter changes a value for every later reader, because all
 * callers share the one object from getInstance. LoadImageTask calls Model's asset manager in the
 * background, then hands a non-null bitmap to its callback on the main thread unless the task was
 * cancelled.
 */
package com.fennetor.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.fennetor.model.Model;

public class LoadBackgroundImageUtils {
    /**
     * Sizes are kept as strings, the same form LoadImageTask parses, so each must hold a decimal
     * integer that Integer.parseInt accepts.
     */
    private String navHeaderWidth;
    private String navHeaderHeight;
    private String eventHeaderWidth;
    private String eventHeaderHeight;
    private String aboutHeaderWidth;
    private String aboutHeaderHeight;
    private String speakerHeaderWidth;
    private String speakerHeaderHeight;
    private String infoHeaderWidth;
    private String infoHeaderHeight;

    private LoadBackgroundImageUtils() {
        navHeaderWidth = "288";
        navHeaderHeight = "489";

        eventHeaderWidth = "1080";
        eventHeaderHeight = "313";

        aboutHeaderWidth = "810";
        aboutHeaderHeight = "524";

        speakerHeaderWidth = "931";
        speakerHeaderHeight = "587";

        infoHeaderWidth = "810";
        infoHeaderHeight = "622";
    }

    private static final LoadBackgroundImageUtils ourInstance = new LoadBackgroundImageUtils();

    public static LoadBackgroundImageUtils getInstance() {
        return ourInstance;
    }

    public String getNavHeaderWidth() {
        return navHeaderWidth;
    }

    public void setNavHeaderWidth(String navHeaderWidth) {
        this.navHeaderWidth = navHeaderWidth;
    }

    public String getNavHeaderHeight() {
        return navHeaderHeight;
    }

    public void setNavHeaderHeight(String navHeaderHeight) {
        this.navHeaderHeight = navHeaderHeight;
    }

    public String getEventHeaderWidth() {
        return eventHeaderWidth;
    }

    public void setEventHeaderWidth(String eventHeaderWidth) {
        this.eventHeaderWidth = eventHeaderWidth;
    }

    public String getEventHeaderHeight() {
        return eventHeaderHeight;
    }

    public void setEventHeaderHeight(String eventHeaderHeight) {
        this.eventHeaderHeight = eventHeaderHeight;
    }

    public String getAboutHeaderWidth() {
        return aboutHeaderWidth;
    }

    public void setAboutHeaderWidth(String aboutHeaderWidth) {
        this.aboutHeaderWidth = aboutHeaderWidth;
    }

    public String getAboutHeaderHeight() {
        return aboutHeaderHeight;
    }

    public void setAboutHeaderHeight(String aboutHeaderHeight) {
        this.aboutHeaderHeight = aboutHeaderHeight;
    }

    public String getSpeakerHeaderWidth() {
        return speakerHeaderWidth;
    }

    public void setSpeakerHeaderWidth(String speakerHeaderWidth) {
        this.speakerHeaderWidth = speakerHeaderWidth;
    }

    public String getSpeakerHeaderHeight() {
        return speakerHeaderHeight;
    }

    public void setSpeakerHeaderHeight(String speakerHeaderHeight) {
        this.speakerHeaderHeight = speakerHeaderHeight;
    }

    public String getInfoHeaderWidth() {
        return infoHeaderWidth;
    }

    public void setInfoHeaderWidth(String infoHeaderWidth) {
        this.infoHeaderWidth = infoHeaderWidth;
    }

    public String getInfoHeaderHeight() {
        return infoHeaderHeight;
    }

    public void setInfoHeaderHeight(String infoHeaderHeight) {
        this.infoHeaderHeight = infoHeaderHeight;
    }

    public interface LoadImageCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    public static class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Kept for the task's whole life and called at most once, from onPostExecute.
         */
        private final LoadImageCallback callback;

        public LoadImageTask(LoadImageCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Needs at least three params: params[0] is passed unchanged as the first getImage
            // argument, and params[1] and params[2] are parsed as integers. Fewer params throws an
            // index exception, and a non-numeric size throws NumberFormatException, both on the
            // background thread.
            return Model.getInstance().getAppAssetsManager().getImage(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap bitmap) {
            // A null bitmap or a cancelled task drops the result, so the callback never receives
            // null.
            if (bitmap != null && !isCancelled()) {
                callback.onImageLoaded(bitmap);
            }
        }
    }
}
