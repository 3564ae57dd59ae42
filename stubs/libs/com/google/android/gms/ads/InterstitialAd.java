/*
 * Stand-in for Google Mobile Ads' InterstitialAd (see MobileAds): a load never fills unless a test asked for it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final MobileAds.AdSlot slot = new MobileAds.AdSlot();
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the real InterstitialAd throws on loadAd without a unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        slot.load(() -> adListener.onAdLoaded(), () -> adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return slot.isLoaded();
    }

    /** Shows a loaded ad, which the user closes at once. */
    public void show() {
        if (slot.take()) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
