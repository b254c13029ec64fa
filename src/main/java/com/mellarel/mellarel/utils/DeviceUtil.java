/*
 * Static helpers shared by screens: checking the active network, showing a long snackbar, and
 * dropping the first character of a server path.
 */
package com.mellarel.mellarel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

public class DeviceUtil {

    public static boolean isInternerConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A device with no active network gives null, which counts as offline. So does a network
        // that exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showSnackBar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Image paths arrive as "/images/..", while the base urls already end with a slash.
     */
    public static String removeFirstChar(String text) {
        // Null or empty input returns "" so that substring(1) cannot throw.
        if (text == null || text.isEmpty()) {
            return "";
        }
        // For example, "/images/a.png" becomes "images/a.png", and a one-character string becomes
        // "".
        return text.substring(1);
    }
}
