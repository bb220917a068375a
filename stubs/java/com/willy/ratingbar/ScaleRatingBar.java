package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Stand-in for the willy rating bar library (not served by any registry): the platform's star
 * rating bar.
 */
public class ScaleRatingBar extends RatingBar {

    /**
     * The library's srb_ attributes are ignored.
     */
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
