/*
 * Drives the camera screen the way a user reaches it: each test opens the front screen, clicks its
 * camera button and builds HomeActivity from the intent that click recorded. The helpers click,
 * tap, swipe and settle send one input and then run the main looper, so the assertion that follows
 * sees the result. settle also sleeps in real time, so the app's background threads can finish,
 * for example when a picture is saved. Settings the screen changes live in app-wide objects
 * reached through MiriVoApp, so tests read them there rather than from views. Setup resets the
 * coach-mark agreement and the filter repository before the screen starts. heldCamera reaches the
 * Camera device through the camera fragment's private fields.
 */
package com.mirivo.skyoverlay.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.galleryUtils.StorageUtil;
import com.mirivo.skyoverlay.camera_common.camera1.CameraViewBridge;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.model.UserAgree;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.ui.photoedit.PhotoScreensTest;
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;
import com.mirivo.skyoverlay.editor.ui.home.HomeActivity;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;
import com.mirivo.skyoverlay.host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera screen's controls, with the screen opened from the entry screen's camera button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class CameraScreenTest {

    /**
     * Kept so a test can drive the activity's later lifecycle steps, such as pause and stop, after
     * setup has resumed it.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * The resets and permission grants come before any activity is built, so the front and camera
     * screens read them as they start up.
     */
    @Before
    public void openCameraFromFront() {
        // As on a first start: the sky coach mark has not been dismissed yet.
        MiriVoApp.getUserAgree().setAgreed(UserAgree.AgreementType.HomeCoachMark, false);
        // Each test is a new process on the phone: the camera's filters and their strengths are made anew.
        ReflectionHelpers.setStaticField(FilterRepository.class, "blossomInstance", null);
        // With camera and storage granted, permission checks pass when the camera screen starts;
        // aPlainRefusalOfItsPermissionsClosesTheCamera later revokes the same three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.findViewById(R.id.camera).performClick();
        // getNextStartedActivity takes the intent the click recorded; Robolectric does not launch
        // it, so HomeActivity is built from it and receives whatever the front screen put in it.
        Intent intent = shadowOf(front).getNextStartedActivity();
        // setup stops at a resumed, visible activity; windowFocusChanged(true) also gives its
        // window focus, as a real screen gets once it is shown.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup().windowFocusChanged(true);
        home = controller.get();
        // Runs what the start posted to the main looper before any test reads a view.
        idle();
    }

    /**
     * Runs the main-looper tasks due now; tasks posted with a delay wait until the looper's clock
     * reaches them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performClick calls the view's click listener directly, so it works even while another view,
     * such as the coach-mark wall, covers it; tap goes through the screen position instead.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /** A user's tap at the middle of the view where it shows on the screen. */
    private void tap(int id) {
        Start.tap(home.findViewById(id));
        idle();
    }

    private View cameraRoot() {
        // The camera controls are a fragment in home_camera_container; its root view is where
        // swipes, preview taps and the back key are sent.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_camera_container).getView();
    }

    /**
     * The app-wide camera settings object; the screen writes flash, grid, timer, ratio and sky
     * state into it, so tests assert on it directly.
     */
    private static CameraFunction camera() {
        return MiriVoApp.getCameraFunction();
    }

    /** The camera device that the screen holds, or null. */
    private Camera heldCamera() {
        // Reflection chain: the camera fragment's presenter, its cameraEx, that object's
        // cameraBridge, then getCamera on the bridge's provider; the names are plain strings, so
        // renaming any of those fields or the method breaks this helper at run time, not at
        // compile time.
        Object presenter = ReflectionHelpers.getField(home.getSupportFragmentManager().findFragmentById(R.id.home_camera_container), "presenter");
        CameraViewBridge bridge = ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "cameraEx"), "cameraBridge");
        return ReflectionHelpers.callInstanceMethod(bridge.getCameraProvider(), "getCamera");
    }

    @Test
    public void theCameraOpensWhenTheScreenStartsAndIsReleasedWhenItStops() {
        Camera camera = heldCamera();
        // The camera is opened during setup, before the test body runs.
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        // The first preview frames show the preview with its focus mark.
        assertEquals(1f, home.findViewById(R.id.camera_focus).getAlpha(), 0f);
        // The Camera object is taken before pause and stop, so the release check looks at the same
        // device the screen held.
        controller.pause().stop();
        // Runs any release work that the stop posted to the main looper.
        idle();
        assertTrue(shadowOf(camera).isReleased());
    }

    private static int pictureCount() {
        // File.list returns null when the folder is missing or cannot be read; that counts as
        // zero, so the first picture ever saved still gives before + 1.
        String[] pictures = StorageUtil.getAppPictureDir().list((dir, name) -> name.endsWith(".jpg"));
        return pictures == null ? 0 : pictures.length;
    }

    /** Lets the main thread and the app's background threads run for about the given time. */
    private static void settle(int millis) throws InterruptedException {
        // millis / 50 rounds of a 50 ms sleep and an idle; settle(3000) is 60 rounds, and a
        // remainder under 50 ms is dropped, so settle(120) runs two rounds.
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Opens the more menu with More, as a user must, and steps its timer to the given countdown. */
    private void setTimer(UIConstant.CountdownTimer timer) {
        // Opens the more menu through its listener; the timer value starts from whatever the
        // camera function holds.
        click(R.id.top_menu_more_menu);
        // Each press moves the timer to its next value, so the loop ends as soon as the cycle
        // reaches the wanted countdown, whatever value it started from.
        while (camera().getTimerMode() != timer) {
            click(R.id.more_menu_timer);
        }
    }

    @Test
    public void shutterSavesANewJpegInThePictureFolder() throws InterruptedException {
        // The zero countdown makes the shutter save at once, so 3 seconds of settling is enough.
        setTimer(UIConstant.CountdownTimer.ZERO);
        // Dismisses the coach mark left unagreed by setup before the shutter is tapped at its
        // place on the screen.
        tap(R.id.camera_coach_mark_wall);
        // Counted after setup, so pictures other tests saved in the same folder do not affect the
        // result.
        int before = pictureCount();
        tap(R.id.bottom_menu_shutter);
        settle(3000);
        assertEquals(before + 1, pictureCount());
    }

    @Test
    public void aVolumeKeyPressSavesOneJpeg() throws InterruptedException {
        setTimer(UIConstant.CountdownTimer.ZERO);
        int before = pictureCount();
        // A down and an up form one key press; the test expects exactly one new file from the
        // pair.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        settle(3000);
        assertEquals(before + 1, pictureCount());
    }

    @Test
    public void shutterWithTheTimerSavesTheJpegAfterTheCountdown() throws InterruptedException {
        // The THREE countdown delays the capture, which the two checks below bracket.
        setTimer(UIConstant.CountdownTimer.THREE);
        int before = pictureCount();
        click(R.id.bottom_menu_shutter);
        // Mid-countdown: no picture may exist yet, so before is unchanged.
        settle(1500);
        assertEquals(before, pictureCount());
        // 1500 ms and then 4000 ms, 5500 ms in all after the shutter, leave room for the countdown
        // to end and the file to be written.
        settle(4000);
        assertEquals(before + 1, pictureCount());
    }

    @Test
    public void tapFocusesAndTheExposureSliderSetsTheCamerasExposure() throws InterruptedException {
        // Dismisses the coach mark through its listener.
        click(R.id.camera_coach_mark_wall);
        Camera camera = heldCamera();
        View root = cameraRoot();
        // On the preview, above the filter slider that an open list shows in the middle.
        long t = SystemClock.uptimeMillis();
        // The middle of the width and a third of the height, the same point swipe uses.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 3f, 0));
        // The up comes 50 ms after the down at the same point, so the screen reads a tap rather
        // than a swipe.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 3f, 0));
        settle(500);
        // Robolectric's camera shadow records that autoFocus was called.
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        View slider = home.findViewById(R.id.camera_exposure_slider);
        // A single down at y = 0, the slider's top edge; the assertion below requires that place
        // to mean the highest exposure compensation.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 0, 0));
        idle();
        // Both values come from the held Camera's parameters, so this checks what the screen wrote
        // into the device.
        assertEquals(camera.getParameters().getMaxExposureCompensation(), camera.getParameters().getExposureCompensation());
    }

    @Test
    public void rotateSwitchesToTheFrontCameraWithFlashOff() {
        // Rotate switches the camera facing through its listener.
        click(R.id.top_menu_rotate);
        // After one press the facing's camera id must be 1 and the flash mode OFF.
        assertEquals(1, camera().getCameraFacing().getCameraId());
        assertEquals(UIConstant.OnOffSwitch.OFF, camera().getFlashMode());
    }

    @Test
    public void skyButtonTogglesTheSkyEffect() {
        // Sets the sky state with enable() first; the test then compares with the value it reads
        // back, so it checks a flip rather than a fixed result.
        camera().setSkyState(camera().getSkyState().enable());
        boolean on = camera().getSkyState().isOn();
        click(R.id.top_menu_sky);
        assertEquals(!on, camera().getSkyState().isOn());
    }

    @Test
    public void aspectButtonCyclesTheRatio() {
        // next() defines the ratio cycle; one press must advance exactly one step.
        UIConstant.AspectRatio first = camera().getAspectRatio();
        click(R.id.top_menu_aspect_ratio);
        assertEquals(first.next(), camera().getAspectRatio());
    }

    @Test
    public void theMoreMenuStartsHiddenAndMoreOrAPreviewTapClosesIt() {
        // Removes the coach-mark wall so the taps below reach the menu buttons at their screen
        // places.
        tap(R.id.camera_coach_mark_wall);
        View timer = home.findViewById(R.id.more_menu_timer);
        // isShown is false when the view or any of its parents is not visible.
        assertFalse(timer.isShown());
        tap(R.id.top_menu_more_menu);
        // All three items of the open menu must be shown together.
        assertTrue(timer.isShown() && home.findViewById(R.id.more_menu_flash).isShown() && home.findViewById(R.id.more_menu_grid).isShown());
        // A second More tap closes the menu, and the third reopens it for the preview-tap case
        // below.
        tap(R.id.top_menu_more_menu);
        assertFalse(timer.isShown());
        tap(R.id.top_menu_more_menu);
        // A tap on the preview, where a swipe starts and ends at one place.
        swipe(0.5f, 0.5f);
        assertFalse(timer.isShown());
    }

    @Test
    public void moreMenuSetsFlashGridAndTimer() {
        // The open state is read from the camera function, not from the views.
        click(R.id.top_menu_more_menu);
        assertEquals(UIConstant.ShutterState.OPEN, camera().getMoreMenuState());
        boolean flash = camera().getFlashMode().isOn();
        click(R.id.more_menu_flash);
        assertEquals(!flash, camera().getFlashMode().isOn());
        click(R.id.more_menu_grid);
        // The grid's visibility has to follow the grid mode, whichever way the press turned it.
        assertEquals(camera().getGridMode().isOn(), home.findViewById(R.id.camera_grid).getVisibility() == View.VISIBLE);
        UIConstant.CountdownTimer timer = camera().getTimerMode();
        click(R.id.more_menu_timer);
        assertEquals(timer.next(), camera().getTimerMode());
        String shown = ((TextView) home.findViewById(R.id.camera_timer)).getText().toString();
        // A zero countdown shows "OFF"; any other shows its seconds with "s", so a value whose
        // getSeconds() is 3 must read "3s".
        assertEquals(timer.next().isZero() ? "OFF" : timer.next().getSeconds() + "s", shown);
    }

    @Test
    public void backDuringTheCountdownCancelsIt() {
        // The shutter starts the countdown below rather than saving at once.
        setTimer(UIConstant.CountdownTimer.THREE);
        click(R.id.bottom_menu_shutter);
        int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the flag ignores the window's other flags: the screen must be kept on while
        // the countdown runs.
        assertEquals(keepScreenOn, home.getWindow().getAttributes().flags & keepScreenOn);
        // The back key sent to the camera fragment's root returns true when the countdown consumes
        // it.
        assertTrue(cameraRoot().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        // Cancelling clears keep-screen-on again.
        assertEquals(0, home.getWindow().getAttributes().flags & keepScreenOn);
        // With no countdown left, a second back is not consumed, so the key can reach the
        // activity.
        assertFalse(cameraRoot().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void filterButtonShowsTheListAndASwipeChangesTheFilter() {
        // Removes the coach-mark wall so taps reach the filter button and the list.
        tap(R.id.camera_coach_mark_wall);
        View list = home.findViewById(R.id.camera_filter_menu_container);
        // The list may start open or closed, so the test records which and expects the tap to flip
        // it.
        boolean shown = list.isShown();
        tap(R.id.bottom_menu_filter);
        assertNotEquals(shown, list.isShown());
        // If the list was open, the first tap closed it; this tap reopens it, so the checks below
        // run on an open list.
        if (shown) {
            tap(R.id.bottom_menu_filter);
        }
        // The open list lies on the screen, above the bottom menu.
        int[] at = new int[2];
        // at[1] is the list's top in window coordinates; the list's bottom must not go past the
        // top of the bottom menu container.
        list.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] + list.getHeight() <= home.findViewById(R.id.camera_bottom_menu_container).getTop());
        TextView name = home.findViewById(R.id.camera_filter_name_e);
        String before = name.getText().toString();
        // A swipe from 10% to 90% of the width, at a third of the height, must change the filter
        // name shown.
        swipe(0.1f, 0.9f);
        assertNotEquals(before, name.getText().toString());
    }

    /** Dismisses the coach mark, opens the filter list if it is closed and taps Night's row. */
    private void pickNightInTheFilterList() {
        // Dismisses the coach mark so taps reach the list's rows.
        tap(R.id.camera_coach_mark_wall);
        if (!home.findViewById(R.id.camera_filter_menu_container).isShown()) {
            tap(R.id.bottom_menu_filter);
        }
        // filterRow finds Night's row among the rows the list has laid out; the tap goes to its
        // place on the screen.
        Start.tap(PhotoScreensTest.filterRow(home, "Night"));
        idle();
    }

    @Test
    public void aDragAtTheSlidersPlaceSetsTheFiltersStrength() throws Exception {
        pickNightInTheFilterList();
        // The same check as the photo editor, run here against the camera's filter name view and
        // the home filter repository.
        PhotoScreensTest.assertADragAtTheSlidersPlaceSetsNightsStrength(home, R.id.camera_filter_name_e, FilterRepository.getHomeInstance());
    }

    @Test
    public void theFilterListOpeningShowsASliderThatARefusedSwipeHid() throws Exception {
        pickNightInTheFilterList();
        // Toward Sunset, a premium filter: refused, and the slider is hidden.
        swipe(0.1f, 0.9f);
        // The slider must be gone after the refused swipe.
        assertFalse(home.findViewById(R.id.filter_menu_slider).isShown());
        // Two taps close the list and open it again; the reopening must bring back a working
        // slider, as the shared check then verifies.
        tap(R.id.bottom_menu_filter);
        tap(R.id.bottom_menu_filter);
        PhotoScreensTest.assertADragAtTheSlidersPlaceSetsNightsStrength(home, R.id.camera_filter_name_e, FilterRepository.getHomeInstance());
    }

    @Test
    public void swipesStillChangeTheFilterAfterACountdown() throws InterruptedException {
        // Dismisses the coach mark before the countdown.
        click(R.id.camera_coach_mark_wall);
        setTimer(UIConstant.CountdownTimer.THREE);
        click(R.id.bottom_menu_shutter);
        // 4000 ms lets the THREE countdown end and the capture run before the filter swipe.
        settle(4000);
        TextView name = home.findViewById(R.id.camera_filter_name_e);
        String before = name.getText().toString();
        swipe(0.1f, 0.9f);
        assertNotEquals(before, name.getText().toString());
    }

    /**
     * Sends a down, one move at the midpoint and an up, 50 ms apart, all sharing one down time; on
     * a root 720 px wide, swipe(0.1f, 0.9f) goes through x = 72, 360 and 648, and swipe(0.5f,
     * 0.5f) stays at x = 360.
     */
    private void swipe(float fromX, float toX) {
        View root = cameraRoot();
        // On the preview, above the filter slider that an open list shows in the middle.
        int y = root.getHeight() / 3;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() * fromX, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, root.getWidth() * (fromX + toX) / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, root.getWidth() * toX, y, 0));
        idle();
    }

    @Test
    public void tapOnTheMenuBackgroundsDoesNothing() {
        // Ratio and grid are recorded before the background clicks, so the checks below show that
        // neither changed.
        UIConstant.AspectRatio ratio = camera().getAspectRatio();
        int grid = home.findViewById(R.id.camera_grid).getVisibility();
        ((android.view.ViewGroup) home.findViewById(R.id.camera_top_menu_container)).getChildAt(0).performClick();
        ((android.view.ViewGroup) home.findViewById(R.id.camera_more_menu_container)).getChildAt(0).performClick();
        // The first child of each menu container is clicked directly; the screen must not finish,
        // and neither the ratio nor the grid may change.
        idle();
        assertFalse(home.isFinishing());
        assertEquals(ratio, camera().getAspectRatio());
        assertEquals(grid, home.findViewById(R.id.camera_grid).getVisibility());
    }

    @Test
    public void tapOnTheWallDismissesTheCoachMarkForGood() {
        TextView coachMark = home.findViewById(R.id.camera_sky_coach_mark);
        // Setup marked the coach mark as not agreed, so it shows with the sky-button text.
        assertTrue(coachMark.isShown());
        assertEquals(home.getString(R.string.coach_mark_sky_button), coachMark.getText().toString());
        click(R.id.camera_coach_mark_wall);
        assertFalse(home.findViewById(R.id.camera_sky_coach_mark).isShown());
        // The agreement is stored in the app's user agreement, so the coach mark stays dismissed
        // beyond this screen.
        assertTrue(MiriVoApp.getUserAgree().getHomeCoachMark());
    }

    @Test
    public void aPlainRefusalOfItsPermissionsClosesTheCamera() {
        // The same three permissions that setup granted.
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        for (String name : asked) {
            // A rationale flag of true marks a refusal without the never-ask-again choice, the
            // plain refusal this test covers.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
        }
        int denied = PackageManager.PERMISSION_DENIED;
        // Calls the result callback directly, with all three permissions denied.
        home.onRequestPermissionsResult(1, asked, new int[]{denied, denied, denied});
        assertTrue(home.isFinishing());
    }

    @Test
    public void backIconClosesTheCameraAndReturnsToTheFront() {
        // The back icon must finish the screen and start FrontActivity.
        click(R.id.top_menu_back);
        assertTrue(home.isFinishing());
        assertEquals(FrontActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
