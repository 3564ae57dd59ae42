/*
 * The start: plays Android's part in starting the app, with Robolectric as the phone. It starts the
 * API server stand-in and points skyoverlay.api.url at it, grants the permissions that a user grants
 * at the system dialog, has the manifest's Application (MiriVoApp) created and launches the
 * manifest's MAIN/LAUNCHER activity, then prints the texts that the screen shows and writes a
 * picture of it to target/start-screen.png. It stands in for none of the app's classes.
 * Run it with: mvn -B -q test -Dtest=Start
 */
package com.mirivo.skyoverlay.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivo.skyoverlay.stubs.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Start {

    private static ApiServer apiServer;

    @BeforeClass
    public static void startApiServer() throws IOException {
        apiServer = ApiServer.start();
        System.setProperty(ApiServer.API_URL_PROPERTY, apiServer.baseUrl());
    }

    @AfterClass
    public static void stopApiServer() {
        apiServer.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Application " + screen.getApplication().getClass().getName() + ", screen " + screen.getClass().getName());
        for (View window : windows(screen)) {
            printTexts(window);
        }
        File png = new File("target", "start-screen.png");
        writePicture(windows(screen), png);
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    /** Grants the permissions, launches the launcher activity and lets the main thread settle. */
    public static Activity launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As on a phone, the shown window gets the input focus.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().windowFocusChanged(true).get();
        // Work that the screen hands to other threads posts its results back to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger's tap at the middle of the view where it shows on the screen, dispatched to its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's drag along the middle of the view where it shows on the screen, from one fraction of its width to another, dispatched to its window. */
    public static void drag(View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * from, y, 0));
        for (int step = 1; step <= 5; step++) {
            float x = at[0] + view.getWidth() * (from + (to - from) * step / 5);
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, at[0] + view.getWidth() * to, y, 0));
    }

    /** The screen's windows, bottom first: the activity's and a dialog shown over it. */
    public static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    /** Each text that the window shows, in the order of its views. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void printTexts(View window) {
        for (String text : texts(window)) {
            System.out.println("  " + text.replace("\n", " / "));
        }
    }

    private static void writePicture(List<View> windows, File png) throws IOException {
        View screen = windows.get(0);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        for (View window : windows) {
            // A dialog's window sits in the middle of the screen.
            int left = (screen.getWidth() - window.getWidth()) / 2;
            int top = (screen.getHeight() - window.getHeight()) / 2;
            canvas.save();
            canvas.translate(left, top);
            window.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
