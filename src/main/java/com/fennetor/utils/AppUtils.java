package com.fennetor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * Opens the app's store page. Nothing happens when no app can open the URL.
     */
    public static void openStore(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logs.e("AppUtils", "Unable to open the store: " + url);
        }
    }
}
