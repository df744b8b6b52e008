// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private final Context context;
    private NativeAdListener listener;

    /**
     * placementId is ignored here; the SDK sends it with each request.
     */
    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(context, this, listener);
    }

    public void destroy() {
        AdNetwork.destroy(this);
    }
}
