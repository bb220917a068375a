/*
 * Clips itself to an oval that fills its current bounds, using an outline provider with clipping
 * turned on, so a view that is not square shows an ellipse. setImageWithURL loads the image
 * through Picasso, or clears the image when the URL is null or empty so that no earlier picture
 * stays on screen.
 */
package com.fennetor.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.squareup.picasso.Picasso;

/**
 * An image loaded from a URL and clipped to a circle.
 */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public void setImageWithURL(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
        } else {
            Picasso.with(getContext()).load(url).into(this);
        }
    }
}
