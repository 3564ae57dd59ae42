/*
 * Stand-in for Facebook Audience Network's RewardedVideoAdListener (see AudienceNetworkAds).
 */
package com.facebook.ads;

/**
 * Extends nothing here; Audience Network's extends its AdListener.
 */
public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
