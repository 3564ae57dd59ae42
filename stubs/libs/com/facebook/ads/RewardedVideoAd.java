/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd (see AudienceNetworkAds): a load never fills unless
 * a test asked for it.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    /**
     * The placement id is ignored here, while Audience Network loads for that placement.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answered later on the main thread, as the network would. */
    public void loadAd() {
        final boolean filled = AudienceNetworkAds.fillForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            invalidated = false;
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A shown ad can't be shown again. */
    public boolean isAdInvalidated() {
        return invalidated;
    }

    /** Plays a loaded (test-filled) video to its end and closes it. */
    public void show() {
        if (!loaded || invalidated) {
            return;
        }
        invalidated = true;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
