/*
 * Wraps the Android DateUtils class, which is named in full because this class shares its simple
 * name.
 */
package com.fennetor.utils;

import android.content.Context;

public class DateUtils {

    /**
     * The weekday and date of a day, e.g. "Mon, Mar 10".
     */
    public static String getWeekNameAndDate(Context context, Long day) {
        // day is a time in milliseconds. A null Long throws NullPointerException when it is
        // unboxed here.
        return android.text.format.DateUtils.formatDateTime(context, day,
                android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY
                        | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
    }
}
