// Stand-in for the ad network's SDK, which can't be had here: only the members this app calls.
package com.facebook.ads;

/**
 * An ad that was asked for; the listeners get it back in their callbacks.
 */
public interface Ad {
}
