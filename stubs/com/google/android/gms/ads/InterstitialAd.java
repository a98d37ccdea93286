// Stand-in for the Google Mobile Ads SDK: an interstitial that is loaded at once and, shown, shows
// nothing and closes, as there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Calls onAdClosed at once; the SDK calls it only when the user dismisses the ad.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
