/*
 * Reports whether the device has a usable network connection, and shows a long toast when it does
 * not.
 */
package com.talvaza.estimate.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.talvaza.estimate.R;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; a null active network counts as offline, so the method
        // returns false and shows the toast.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Toast.makeText(context, R.string.internet_unavailable, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
