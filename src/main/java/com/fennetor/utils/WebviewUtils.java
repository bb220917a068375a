package com.fennetor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.eventraft.R;

public class WebviewUtils {

    /**
     * The body text as an HTML page for a WebView.
     */
    public static String getHtml(Context context, String body) {
        return "<html><head><meta name='viewport' content='width=device-width'></head><body>"
                + body + "</body></html>";
    }

    /**
     * Opens the link in a browser outside the app.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_apps_can_perform_this_action, Toast.LENGTH_SHORT).show();
        }
    }
}
