/*
 * Keeps Typeface objects in a static map keyed by font name. The first request for a name reads
 * "fonts/" plus that name from the app's assets, and later requests return the same instance.
 * Lookup and insertion run under a single lock on the map, so two threads never load the same font
 * twice.
 */
package com.fennetor.ui.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font of assets/fonts/ once and keeps it.
 */
public class TypefaceManger {

    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                sTypefaces.put(fontName, typeface);
            }
            return typeface;
        }
    }
}
