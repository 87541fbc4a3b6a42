// Stand-in for the Facebook Audience Network interstitial ad: shows nothing, calls no server.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads the ad. */
    public void loadAd() {
        // Marks the ad loaded at once in this stub, without Audience Network's network request or
        // listener callbacks.
        loaded = true;
    }

    /** Whether the ad is invalidated; never here. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Whether the ad is loaded. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the ad: shows nothing, uses it up. */
    public boolean show() {
        loaded = false;
        return true;
    }
}
