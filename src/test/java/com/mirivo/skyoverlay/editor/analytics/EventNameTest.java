/*
 * Checks the analytics event names and values by reading the messages logged under the
 * FirebaseAnalytics tag through Robolectric's ShadowLog. Each name is a prefix and a category
 * joined to an action, and each event carries a "value" bundle entry. Setting events report the
 * camera setting that is current when they are sent.
 */
package com.mirivo.skyoverlay.editor.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventNameTest {

    /**
     * Returns the message text of every entry logged under that tag, in logging order.
     */
    private List<String> loggedEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void eventsAreNamedByPrefixCategoryAndAction() {
        Context context = RuntimeEnvironment.getApplication();
        FrontMain.Companion.logCamera(context);
        Gallery.Handler.openGallery(context);
        Edit.Companion.logSave(context);

        // Plain action events all carry a value of 1.
        assertEquals(List.of("logEvent: 01_Camera Bundle[{value=1}]", "logEvent: 02_Gallery Bundle[{value=1}]",
                "logEvent: ED01_Save Bundle[{value=1}]"), loggedEvents());
    }

    @Test
    public void cameraSettingEventsReportTheCurrentSetting() {
        Context context = RuntimeEnvironment.getApplication();
        CameraFunction camera = MiriVoApp.getCameraFunction();
        // The settings are changed before the handlers run, because each setting event reports the
        // setting at send time.
        camera.setTimerMode(UIConstant.CountdownTimer.FIVE);
        camera.setCameraFacing(UIConstant.CameraFacing.FRONT);
        camera.setCenterMode(UIConstant.CenterMode.NON_CENTER);
        More.Handler.timerSs(context);
        Top.Handler.cameraModeSs(context);
        Main.Handler.focusSs(context);

        // The values follow the settings above: the FIVE timer gives 5, the front camera gives 1,
        // and non-centre focus gives 0.
        assertEquals(List.of("logEvent: 03_Timer_SS Bundle[{value=5}]", "logEvent: 01_Camera_Mode_SS Bundle[{value=1}]",
                "logEvent: 02_Focus_SS Bundle[{value=0}]"), loggedEvents());
    }
}
