/*
 * Hands the store address to WebviewUtils.openUrl unchanged.
 */
package com.fennetor.utils;

import android.content.Context;

public class AppUtils {

    /**
     * Opens the app's store page.
     */
    public static void openStore(Context context, String url) {
        WebviewUtils.openUrl(context, url);
    }
}
