/*
 * Stand-in for Google Mobile Ads' rewarded video ad (see MobileAds, which hands out the one instance): a load
 * never fills and nothing rewards, unless a test asked for filled ads.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private final MobileAds.AdSlot slot = new MobileAds.AdSlot();
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id is ignored here; the real ad loads from that unit.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        slot.load(() -> listener.onRewardedVideoAdLoaded(),
                () -> listener.onRewardedVideoAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return slot.isLoaded();
    }

    /** Plays a loaded (test-filled) video to its end, rewards, then closes. */
    public void show() {
        if (slot.take()) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        }
    }
}
