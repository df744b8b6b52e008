// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Answers every load on the main thread after loadAd has returned: loaded while the device has a
 * network connection, an error when it has none. A destroyed ad gets no answer.
 */
final class AdNetwork {
    static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    /**
     * No request is made: the answer depends only on whether a network is connected, where the SDK
     * fetches an ad from its servers.
     */
    static void load(Context context, Ad ad, AdListener listener) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        MAIN_THREAD.postAtTime(() -> {
            if (listener == null) {
                return;
            }
            if (online) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError("Network Error: no connection"));
            }
        }, ad, SystemClock.uptimeMillis());
    }

    static void destroy(Ad ad) {
        MAIN_THREAD.removeCallbacksAndMessages(ad);
    }

    /**
     * A plain box with the word "Ad", as wide as its container and heightDp high.
     */
    static void showAsAd(TextView view, int heightDp, int backgroundColor, int textColor) {
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(backgroundColor);
        view.setTextColor(textColor);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(heightDp * view.getResources().getDisplayMetrics().density)));
    }
}
