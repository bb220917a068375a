/*
 * Answers whether the device currently has a connected network by asking ConnectivityManager for
 * its active network.
 */
package com.fennetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isOn(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, and that case counts as offline.
        return info != null && info.isConnected();
    }
}
