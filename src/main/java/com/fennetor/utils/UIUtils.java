/*
 * Converts pixel sizes to dp, and hands a map location to whatever app handles geo URIs.
 */
package com.fennetor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * @return px as density-independent pixels on this screen.
     */
    public static float convertPixelsToDp(float px, Context context) {
        // Divides by densityDpi/160 in float, so 240 dpi gives a factor of 1.5 rather than 1, and
        // 300 px there is 200 dp.
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Opens a map app at latLng ("lat,lng"), labelled with address.
     */
    public static void startDirection(Context context, String address, String latLng) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=" + latLng + "(" + Uri.encode(address) + ")"));
        // This flag lets a context that is not an activity start the map app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
