/*
 * Stand-in for Fresco's start-up call. The served Fresco 1.13.0 fails in initialize where its
 * native libraries can't be loaded (its SoLoader finds no native library folder on the JVM the app
 * runs and is tested on), so this starts no image pipeline.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
