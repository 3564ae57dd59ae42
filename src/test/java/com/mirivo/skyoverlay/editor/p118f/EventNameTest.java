package com.mirivo.skyoverlay.editor.p118f;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventNameTest {

    private List<String> loggedEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void eventsWithoutPrefixAreNamedByCategoryAndAction() {
        Context context = RuntimeEnvironment.getApplication();
        FrontMain.Companion.logCamera(context);
        Gallery.Handler.openGallery(context);

        assertEquals(List.of("logEvent: 01_Camera Bundle[{value=1}]", "logEvent: 02_Gallery Bundle[{value=1}]"), loggedEvents());
    }
}
