/*
 * Wraps an HTML body in a page that links the assets stylesheet, and opens a URL through an
 * ACTION_VIEW intent.
 */
package com.fennetor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * HTML for the app's WebViews, which load it with the base file:///android_asset/, and links
 * opened outside the app.
 */
public class WebviewUtils {

    public static String getHtml(Context context, String body) {
        // The relative href resolves against the WebView's base URL, and body is inserted as raw
        // HTML.
        return "<html><head><link rel='stylesheet' href='css/style.css' type='text/css'></head><body>"
                + body + "</body></html>";
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
