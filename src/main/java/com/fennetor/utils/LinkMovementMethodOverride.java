/*
 * Touch listener that makes ClickableSpans inside a TextView respond to taps. It maps the touch
 * point to a character offset in the text layout and clicks the first span found there on release.
 * Touches that miss a span, or text that is not Spanned, are left unhandled.
 */
package com.fennetor.utils;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkMovementMethodOverride implements View.OnTouchListener {

    //Override methon onTouch with custom text view, to open url link.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        if (text instanceof Spanned) {
            Spanned buffer = (Spanned) text;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Padding is removed and scroll is added so the point is in layout coordinates;
                // for example, a touch at x=120 with left padding 16 and no scroll gives x=104.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] vSpans = buffer.getSpans(off, off, ClickableSpan.class);
                if (vSpans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        vSpans[0].onClick(widget);
                    }
                    // Returning true on ACTION_DOWN as well claims the gesture, so the span is
                    // clicked once, on ACTION_UP.
                    return true;
                }
            }
        }
        return false;
    }
}
