package com.bravotix.mahashi.Config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bravotix.mahashi.callback.BooleanCallback;

/**
 * Tells whether the device has a connected network. The answer is posted to the main thread, so
 * callers go on before it arrives.
 */
public class NetworkChecker {

    public static void checkConnection(Context context, final BooleanCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        final boolean connected = info != null && info.isConnected();
        // The result is worked out now but always delivered later, on the main thread, even when
        // called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(connected);
            }
        });
    }
}
