// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /**
     * A plain box of the type's height, in the given colours.
     */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        // Ignores the ad and draws a plain box; the SDK renders the ad's content.
        TextView view = new TextView(context);
        AdNetwork.showAsAd(view, type.heightDp, attributes.backgroundColor, attributes.titleTextColor);
        return view;
    }
}
