/*
 * Stand-in for Fresco's image pipeline starter. The served Fresco 1.13.0 fails to start where its
 * native libraries can't be loaded (the JVM the app runs and is tested on), and nothing in the app
 * shows an image through Fresco, so this starts nothing.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
