/*
 * Implements IImageLoader on Picasso. Each call builds an InitialDrawable of the name's first
 * letter on a coloured circle. It then either shows that drawable directly or uses it as both
 * placeholder and error image of a Picasso request into the AvatarView. The four-argument call
 * forwards to the five-argument one with caching on.
 */
package com.fennetor.utils.avatarview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads avatars with Picasso. An empty URL, or one with no file name after its last '/' (no picture), keeps the
 * initial, and so does a picture that fails to load.
 */
public class PicassoLoader implements IImageLoader {

    /**
     * Fallback circle colour, used when hexColor is null.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#0078FF");

    @Override
    public void loadImage(AvatarView avatarView, String url, String name, String hexColor) {
        loadImage(avatarView, url, name, hexColor, false);
    }

    @Override
    public void loadImage(AvatarView avatarView, String url, String name, String hexColor, boolean skipCache) {
        // A null or empty name shows #, and "zebra" shows Z. Color.parseColor throws
        // IllegalArgumentException on a malformed colour string.
        Drawable initial = new InitialDrawable(TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(),
                hexColor == null ? DEFAULT_COLOR : Color.parseColor(hexColor));
        if (TextUtils.isEmpty(url) || url.endsWith("/")) {
            // Cancelling drops any earlier request still bound to this view, which could otherwise
            // finish later and replace the initial.
            Picasso.with(avatarView.getContext()).cancelRequest(avatarView);
            avatarView.setImageDrawable(initial);
            return;
        }
        // fit() waits for the view's measured size, and centerCrop fills that size, cropping the
        // overflow.
        RequestCreator request = Picasso.with(avatarView.getContext()).load(url).placeholder(initial).error(initial).fit().centerCrop();
        if (skipCache) {
            // NO_CACHE skips the memory cache, so a changed picture at the same URL is fetched
            // again.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        request.into(avatarView);
    }

    private static class InitialDrawable extends Drawable {

        private final String letter;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        InitialDrawable(String letter, int color) {
            this.letter = letter;
            circle.setColor(color);
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Bounds of 96×80 give a radius of 40, and the letter's text size is set to that
            // radius.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle);
            text.setTextSize(radius);
            // ascent is negative and descent positive, so shifting the baseline by minus half
            // their sum centres the glyph: ascent -30 and descent 8 move it 11 px down.
            canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the circle takes the filter, so the letter stays white.
            circle.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
