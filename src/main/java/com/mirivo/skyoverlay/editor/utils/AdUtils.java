package com.mirivo.skyoverlay.editor.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirivo.skyoverlay.R;

/**
 * Shows an interstitial ad before an action; the action runs in onAdClosed.
 */
public class AdUtils {

    /**
     * Shared by every AdUtils instance. It is null until the first showAd finds no ad, and null
     * again after a failed load.
     */
    private static InterstitialAd interstitialAd;
    private static OnAdClosedListener onAdClosedListener;

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /**
     * Shows the loaded ad and calls the listener when it closes; with no ad loaded the listener is
     * called at once and an ad is loaded for the next time.
     */
    public void showAd(Activity activity, OnAdClosedListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            onAdClosedListener = listener;
            interstitialAd.show();
        } else {
            // An ad that exists but is still loading is left alone, so loads don't pile up, and
            // the action runs without waiting for it.
            if (interstitialAd == null) {
                loadAd(activity.getApplicationContext());
            }
            listener.onAdClosed();
        }
    }

    private static void loadAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Dropping the failed ad lets the next showAd start a fresh load.
                interstitialAd = null;
            }

            @Override
            public void onAdClosed() {
                // Taken and cleared before anything is called back, so one close runs the action
                // once.
                OnAdClosedListener listener = onAdClosedListener;
                onAdClosedListener = null;
                loadAd(context);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
