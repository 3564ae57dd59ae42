/*
 * Checks through Robolectric that starting the app creates MiriVoApp and opens FrontActivity,
 * whose shown texts include the camera and gallery labels.
 */
package com.mirivo.skyoverlay.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theStartShowsTheFrontScreenWithItsCameraAndGalleryEntrances() throws Exception {
        Activity screen = Start.launch();

        assertEquals(MiriVoApp.class, screen.getApplication().getClass());
        assertEquals(FrontActivity.class, screen.getClass());
        // Only views that are shown are read, so a hidden label does not count.
        List<String> texts = Start.texts(screen.getWindow().getDecorView());
        // The message lists every text found, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.camera)));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.gallery)));
    }
}
