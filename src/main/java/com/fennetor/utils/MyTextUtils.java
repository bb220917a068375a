/*
 * Prepares text for display: trims it, collapses each run of whitespace to one space, and falls
 * back to a default when nothing is left. The four-argument form also styles the given TextView,
 * grey italic for the fallback and black normal otherwise, then passes the result through
 * StringUtils case conversion. It sets no text itself; the caller applies the returned string.
 */
package com.fennetor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.eventraft.R;

public class MyTextUtils {

    /**
     * Method for ui objects to void 2 or more whitespaces in string,
     * has default string for return, if @input string is empty
     *
     * @param value  string to correct
     * @param defalt string returned when value is null or empty
     * @return corrected string or default
     */
    public static String correctMyString(String value, String defalt) {
        String s;

        if (value == null) {
            return defalt;
        }

        // For example, "  a   b\n" becomes "a b"; input that is only whitespace becomes empty and
        // so returns the default.
        s = value.trim().replaceAll("\\s+", " "); // correct myString text

        if (TextUtils.isEmpty(s)) {
            s = defalt;
        }

        return s;
    }

    public static String correctMyString(String value, String defalt, TextView view, Context context) {
        String s;

        if (value == null) {
            view.setTextColor(ContextCompat.getColor(context, R.color.grey_50));
            view.setTypeface(null, Typeface.ITALIC);
            s = defalt;
        } else {
            s = value.trim().replaceAll("\\s+", " "); // correct myString text

            if (TextUtils.isEmpty(s)) {
                view.setTextColor(ContextCompat.getColor(context, R.color.grey_50));
                view.setTypeface(null, Typeface.ITALIC);
                s = defalt;
            } else {
                view.setTextColor(Color.parseColor("#000000"));
                view.setTypeface(null, Typeface.NORMAL);
            }
        }

        // Case conversion also runs on the default, and the choice between the two conversions
        // depends only on the view's id.
        if (view.getId() == R.id.txtBio) {
            s = StringUtils.toSentenceCase(s);
        } else {
            s = StringUtils.toCamelCase(s);
        }

        return s;
    }
}
