// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    public void show() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(() -> listener.onInterstitialDisplayed(this));
        mainThread.post(() -> listener.onInterstitialDismissed(this));
    }

    public void destroy() {
        AdNetwork.destroy(this);
    }
}
