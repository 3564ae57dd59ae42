package com.mirivo.skyoverlay.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    /**
     * Counts how many times the action passed to showAd has run.
     */
    private int closed;

    @After
    public void noFill() {
        MobileAds.setAdsFillForTest(false);
    }

    @Test
    public void actionRunsAtOnceWithoutAnAdAndAfterTheLoadedAdCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setAdsFillForTest(true);

        // With no ad loaded yet, the action runs at once and the count reaches 1.
        new AdUtils().showAd(activity, () -> closed++);
        assertEquals(1, closed);

        // Draining the main looper lets queued load work finish before the second show, which must
        // also run the action once.
        shadowOf(Looper.getMainLooper()).idle();
        new AdUtils().showAd(activity, () -> closed++);
        assertEquals(2, closed);
    }

    @Test
    public void failedReloadAfterAnInterstitialClosesIsNoFailureOfThatShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setAdsFillForTest(true);
        RewardAdsUtilOld ads = new RewardAdsUtilOld();
        ads.loadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Fill goes off only after the first ad has loaded, so this show succeeds and only the
        // reloads after it fail.
        MobileAds.setAdsFillForTest(false);

        List<String> calls = new ArrayList<>();
        ads.showAd(activity, new RewardAdsUtilOld.OnAdClosedListener() {
            @Override
            public void onAdClosed(boolean isRewarded, boolean result) {
                calls.add("closed");
            }

            @Override
            public void onAdFailed() {
                calls.add("failed");
            }
        });
        // The reloads fail; the rewarded one asks again at once, so the queue is run a few tasks.
        for (int i = 0; i < 4; i++) {
            // Each call runs a single queued task, so the loop stays bounded even if a failed
            // reload keeps queuing another request.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Only "closed" may appear; a failed reload must not also call onAdFailed for the show
        // that already closed.
        assertEquals(List.of("closed"), calls);
    }
}
