// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;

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
        AdNetwork.MAIN_THREAD.post(() -> listener.onInterstitialDisplayed(this));
        AdNetwork.MAIN_THREAD.post(() -> listener.onInterstitialDismissed(this));
    }

    public void destroy() {
        AdNetwork.destroy(this);
    }
}
