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

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private int closed;

    @After
    public void noFill() {
        MobileAds.setAdsFillForTest(false);
    }

    @Test
    public void actionRunsAtOnceWithoutAnAdAndAfterTheLoadedAdCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.setAdsFillForTest(true);

        new AdUtils().showAd(activity, () -> closed++);
        assertEquals(1, closed);

        shadowOf(Looper.getMainLooper()).idle();
        new AdUtils().showAd(activity, () -> closed++);
        assertEquals(2, closed);
    }
}
