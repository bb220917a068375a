/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves. Reported throwables
 * go to the device log instead of a crash-reporting service.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
