/*
 * Stand-in for Facebook Audience Network (com.facebook.ads). An ad service is not rebuilt: no ad ever fills, a
 * load reports the listener's onError on the main thread, and nothing rewards. Only a test's own call to
 * setAdsFillForTest(true) makes loads fill; a filled rewarded video that is shown runs its callbacks at once,
 * impression included.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    static boolean fillForTest;

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing, unlike Audience Network's initialize, which starts the SDK.
     */
    public static void initialize(Context context) {
    }

    /** For tests only: makes the following loads fill (true) or fail with no fill (false, the default). */
    public static void setAdsFillForTest(boolean fill) {
        fillForTest = fill;
    }
}
