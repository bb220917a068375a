/*
 * Text span that forwards clicks on its range to the given View.OnClickListener, which must not be
 * null when a click arrives.
 */
package com.fennetor.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableString extends ClickableSpan {
    private View.OnClickListener mListener;

    public ClickableString(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }
}
