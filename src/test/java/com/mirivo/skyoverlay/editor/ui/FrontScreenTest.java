package com.mirivo.skyoverlay.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The entry screen's double back press; its buttons open the screens that the camera, settings and
 * gallery tests start from.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontScreenTest {

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.onBackPressed();
        assertFalse(front.isFinishing());
        assertEquals("press again to exit!", ShadowToast.getTextOfLatestToast());
        front.onBackPressed();
        assertTrue(front.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        front.onBackPressed();
        assertFalse(front.isFinishing());
    }
}
