/*
 * Parses server date text with one fixed pattern and re-renders it in several display patterns;
 * each public getter hands format() its own pattern. getMilliFromDate and getPostTime convert to
 * and from epoch milliseconds.
 */
package com.fennetor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's event dates, written as "yyyy-MM-dd HH:mm:ss" (for example
 * "2031-03-10 09:00:00"), for display. A date that does not parse is returned as it came.
 */
public class TimeStampUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String serverDate) throws ParseException {
        // Locale.US keeps parsing independent of the device language. No time zone is set, so the
        // text is read as device-local time. A fresh formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe, and parse ignores any text after the
        // pattern.
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(serverDate);
    }

    private static String format(String serverDate, String pattern) {
        try {
            // Output uses the device locale, so month names follow the device language.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /**
     * @return the date in milliseconds, or 0 when it does not parse.
     */
    public static long getMilliFromDate(String serverDate) {
        try {
            return parse(serverDate).getTime();
        } catch (ParseException e) {
            // Failure gives 0, the same value the epoch instant itself gives.
            return 0;
        }
    }

    /**
     * @return e.g. "10 Mar 2031".
     */
    public static String getEventDateWithMonth(String serverDate) {
        return format(serverDate, "dd MMM yyyy");
    }

    /**
     * @return e.g. "10 Mar".
     */
    public static String getEventDateAndMonth(String serverDate) {
        return format(serverDate, "dd MMM");
    }

    /**
     * @return the day of the month, e.g. "10".
     */
    public static String getEventDate(String serverDate) {
        return format(serverDate, "dd");
    }

    /**
     * @return the short month name, e.g. "Mar".
     */
    public static String getEventMonth(String serverDate) {
        return format(serverDate, "MMM");
    }

    /**
     * @return the year, e.g. "2031".
     */
    public static String getEventYear(String serverDate) {
        return format(serverDate, "yyyy");
    }

    /**
     * @param timeStamp time in milliseconds.
     * @return the time of day, e.g. "09:30 AM".
     */
    public static String getPostTime(long timeStamp) {
        // hh is the 12-hour clock with the locale's AM/PM marker, so 21:30 gives 09:30 PM in an
        // English locale.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(timeStamp));
    }
}
