/*
 * Passes an error message straight to Android's Log.e under the caller's tag.
 */
package com.fennetor.utils;

import android.util.Log;

public class Logs {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
