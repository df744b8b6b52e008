// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.SystemClock;

/**
 * A full-screen ad. show() reports it displayed, then closed by the user.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(context, this, listener);
    }

    /**
     * Shows nothing and reports the ad closed at once; the SDK waits until the user closes it.
     */
    public void show() {
        long now = SystemClock.uptimeMillis();
        AdNetwork.MAIN_THREAD.postAtTime(() -> listener.onInterstitialDisplayed(this), this, now);
        AdNetwork.MAIN_THREAD.postAtTime(() -> listener.onInterstitialDismissed(this), this, now);
    }

    public void destroy() {
        AdNetwork.destroy(this);
    }
}
