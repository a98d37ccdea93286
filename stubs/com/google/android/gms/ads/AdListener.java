// Stand-in for the Google Mobile Ads SDK: the listener that hears an ad closed.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
