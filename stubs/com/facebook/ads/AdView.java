// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A banner: a plain box of the banner's height.
 */
public class AdView extends TextView implements Ad {
    private AdListener listener;

    /**
     * placementId is ignored here; the SDK sends it with each ad request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        AdNetwork.showAsAd(this, adSize.heightDp, Color.LTGRAY, Color.BLACK);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(getContext(), this, listener);
    }

    public void destroy() {
        AdNetwork.destroy(this);
    }
}
