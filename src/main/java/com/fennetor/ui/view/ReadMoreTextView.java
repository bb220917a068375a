/*
 * Starts limited to COLLAPSED_LINES lines, with an ellipsis at the end of the last one. Each tap
 * flips mExpanded and either lifts the limit to Integer.MAX_VALUE or drops it back to 4. The
 * constructor registers the view as its own click listener, so any listener set later replaces the
 * toggle.
 */
package com.fennetor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text view that shows the first lines of a long text; a tap shows all of it, another tap
 * collapses it again.
 */
public class ReadMoreTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;
    private boolean mExpanded = false;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        mExpanded = !mExpanded;
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
