/*
 * Exercises the settings and feedback screens against an ApiServer started once for the whole
 * class, whose base URL reaches the app through a system property. Each test opens settings from
 * the front screen's setting button, clicks a row, then checks the app-wide config, the intent the
 * click started, or what the server received. Network work is awaited by polling, with real sleeps
 * between main-looper runs.
 */
package com.mirivo.skyoverlay.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.ui.feedback.FeedbackActivity;
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;
import com.mirivo.skyoverlay.editor.ui.setting.SettingActivity;
import com.mirivo.skyoverlay.stubs.ApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The settings screen, opened from the entry screen's setting button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /**
     * Static because one server serves every test in the class; what it records builds up from
     * test to test.
     */
    private static ApiServer apiServer;
    private SettingActivity settings;

    @BeforeClass
    public static void startApiServer() throws IOException {
        apiServer = ApiServer.start();
        // A notice stamped with the current time gives the screen one to show, which the badge
        // test waits for.
        apiServer.addNotice(System.currentTimeMillis());
        // Set in @BeforeClass, so the URL is in place before any test's setup builds a screen.
        System.setProperty(ApiServer.API_URL_PROPERTY, apiServer.baseUrl());
    }

    @AfterClass
    public static void stopApiServer() {
        // Runs once, after the last test.
        apiServer.stop();
    }

    @Before
    public void openSettingsFromFront() {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(front).getNextStartedActivity();
        // SettingActivity is built from the intent the setting button recorded, carrying whatever
        // the front screen put in it.
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an answer of the server stand-in to reach the screen. */
    private static void await(java.util.function.BooleanSupplier done) {
        // Up to 100 rounds of 50 ms, about 5 seconds, ending early once done is true; on a timeout
        // it returns silently and the assertion after it fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private Intent clickAndGetStarted(int id) {
        settings.findViewById(id).performClick();
        idle();
        // Returns null when the click started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void togglesChangeTheConfigAndShowTheirState() {
        CheckedTextView silent = settings.findViewById(R.id.setting_silent_mode);
        boolean before = MiriVoApp.getConfig().getSilentTakePicture();
        // The checkbox must show the stored value before the click.
        assertEquals(before, silent.isChecked());
        silent.performClick();
        idle();
        // One click flips both the stored setting and the checkbox.
        assertEquals(!before, MiriVoApp.getConfig().getSilentTakePicture());
        assertEquals(!before, silent.isChecked());

        CheckedTextView waterMark = settings.findViewById(R.id.setting_water_mark);
        // Only the checkbox flip is checked for the watermark row.
        boolean mark = MiriVoApp.getConfig().getWaterMarkSave();
        waterMark.performClick();
        idle();
        assertEquals(!mark, waterMark.isChecked());
    }

    @Test
    public void positionSaveWithoutLocationPermissionAsksForIt() {
        CheckedTextView position = settings.findViewById(R.id.setting_position_save);
        position.performClick();
        idle();
        // This class grants no location permission, so the toggle stays off and a dialog asks for
        // it.
        assertFalse(position.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        Intent chooser = clickAndGetStarted(R.id.setting_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must hold the store link built from the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + settings.getPackageName()));
    }

    @Test
    public void rateAppOpensTheStorePage() {
        Intent rate = clickAndGetStarted(R.id.setting_rate_app);
        // The store page uri is built from the package name.
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
    }

    @Test
    public void contractWritesAnEmail() {
        Intent email = clickAndGetStarted(R.id.setting_bottom_contract);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The first recipient must be the address in the help_contract string.
        assertEquals(settings.getString(R.string.help_contract), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void noticeOpensTheNoticePageAndClearsTheBadge() {
        View badge = settings.findViewById(R.id.setting_notice_badge);
        // The badge shows only once the server's notice arrives, so the test polls for it.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
        Intent notice = clickAndGetStarted(R.id.setting_notice);
        assertEquals(settings.getString(R.string.address_notice), notice.getDataString());
        idle();
        // After the notice page is opened, the badge is gone rather than just invisible.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void feedbackIsSubmittedToTheServer() {
        Intent intent = clickAndGetStarted(R.id.setting_center_feedback);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // ANDROID_ID is set before FeedbackActivity is built, so the submission carries
        // "device-1".
        Settings.Secure.putString(settings.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        TextView title = feedback.findViewById(R.id.etTitle);
        title.setText("Title");
        ((TextView) feedback.findViewById(R.id.etDesc)).setText("Description");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The title is cleared once the submit has finished, which makes it the signal to stop
        // waiting.
        await(() -> title.length() == 0);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The last feedback recorded; earlier tests may have added entries to the shared server.
        ApiServer.Feedback sent = apiServer.feedback().get(apiServer.feedback().size() - 1);
        assertEquals("device-1", sent.androidId);
        assertEquals("Description", sent.description);
    }

    @Test
    public void feedbackWithoutTitleIsNotSent() {
        // Built without an intent, straight on the feedback form.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.etDesc)).setText("Description");
        // Counting before and after shows that no request reached the server.
        int sent = apiServer.feedback().size();
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals(feedback.getString(R.string.feedback_title_error), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, apiServer.feedback().size());
    }
}
