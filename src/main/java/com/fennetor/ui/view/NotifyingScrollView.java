/*
 * Parallax scroll view that reports every scroll position change to a single optional listener,
 * after the parent class has handled the change.
 */
package com.fennetor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;

public class NotifyingScrollView extends ParallaxScrollView {
    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public interface OnScrollChangedListener {
        /**
         * Offsets are in pixels: l and t are the new horizontal and vertical scroll positions, and
         * oldl and oldt are the previous ones.
         */
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent's handling runs first, before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null)
            mOnScrollChangedListener.onScrollChanged(NotifyingScrollView.this, l, t, oldl, oldt);
    }

    /**
     * Only one listener is held; a new call replaces it, and null stops notifications.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }
}
