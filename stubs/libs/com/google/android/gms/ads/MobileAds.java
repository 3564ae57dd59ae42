/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which no registry here serves.
 * An ad service is not rebuilt: no ad ever fills, a load reports its listener's failure callback on the main
 * thread, and nothing rewards. Only a test's own call to setAdsFillForTest(true) makes loads fill; a filled ad
 * that is shown runs its callbacks at once, and a filled rewarded ad rewards.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean fillForTest;
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Does nothing, unlike the real initialize, which starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /** One rewarded video ad for the whole app. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** For tests only: makes the following loads fill (true) or fail with no fill (false, the default). */
    public static void setAdsFillForTest(boolean fill) {
        fillForTest = fill;
    }

    /** The state of one ad: loads are answered as the network would, later and on the main thread. */
    public static final class AdSlot {
        private boolean loaded;

        public void load(final Runnable onFill, Runnable onNoFill) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(fillForTest ? () -> {
                loaded = true;
                onFill.run();
            } : onNoFill);
        }

        public boolean isLoaded() {
            return loaded;
        }

        /** True when a loaded ad is there to show; a shown ad is used up. */
        public boolean take() {
            boolean wasLoaded = loaded;
            loaded = false;
            return wasLoaded;
        }
    }
}
