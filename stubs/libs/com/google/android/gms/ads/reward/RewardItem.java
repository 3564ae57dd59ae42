/*
 * Stand-in for Google Mobile Ads' RewardItem (see MobileAds): what a watched rewarded video grants.
 */
package com.google.android.gms.ads.reward;

/**
 * Declares nothing, unlike the real RewardItem with getType and getAmount.
 */
public interface RewardItem {
}
