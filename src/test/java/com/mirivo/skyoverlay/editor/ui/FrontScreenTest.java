package com.mirivo.skyoverlay.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;
import com.mirivo.skyoverlay.editor.ui.home.HomeActivity;
import com.mirivo.skyoverlay.editor.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The entry screen: its camera and setting buttons and the double back press that closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontScreenTest {

    private static Intent clickAndGetStarted(int buttonId) {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(front).getNextStartedActivity();
    }

    @Test
    public void cameraButtonOpensTheCameraScreen() {
        assertEquals(HomeActivity.class.getName(), clickAndGetStarted(R.id.camera).getComponent().getClassName());
    }

    @Test
    public void settingButtonOpensTheSettings() {
        assertEquals(SettingActivity.class.getName(), clickAndGetStarted(R.id.setting).getComponent().getClassName());
    }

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
