package com.ls.util;

import android.util.Log;

/**
 * Stand-in for the Drupal SDK's log helper (the SDK is served by no registry).
 */
public class L {

    private static final String TAG = "L";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
