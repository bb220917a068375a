package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Stand-in for the full-screen image viewer library (not served by any registry): a full-screen
 * dialog showing the image at the start position, loaded with Picasso.
 */
public class ImageViewer {

    public interface Formatter<T> {
        String format(T t);
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private Formatter<T> formatter;
        private int startPosition;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        /**
         * Ignored here; the library styles its Fresco image views with it.
         */
        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder builder) {
            return this;
        }

        public void show() {
            // Only this image shows, while the library lets the user swipe through all of them.
            T image = images.get(startPosition);
            String url = formatter != null ? formatter.format(image) : String.valueOf(image);
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView view = new ImageView(context);
            view.setBackgroundColor(Color.BLACK);
            if (url != null && !url.isEmpty()) {
                Picasso.with(context).load(url).into(view);
            }
            dialog.setContentView(view);
            dialog.show();
        }
    }
}
