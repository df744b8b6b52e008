// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

/**
 * The colours a native ad is rendered in; the stand-in's plain box uses the background and title
 * colours.
 */
public class NativeAdViewAttributes {
    int backgroundColor;
    int titleTextColor;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    /**
     * Ignored here, unlike the SDK, whose rendered ad uses these colours.
     */
    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }
}
