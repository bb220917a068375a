/*
 * Stand-in for Stetho, the debugging bridge to a desktop browser's developer tools, which no
 * registry serves. It opens no bridge.
 */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
