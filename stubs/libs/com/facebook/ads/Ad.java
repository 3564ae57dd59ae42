/*
 * Stand-in for Facebook Audience Network's Ad (see AudienceNetworkAds): the ad that a callback is about.
 */
package com.facebook.ads;

/**
 * Declares no methods, unlike Audience Network's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
