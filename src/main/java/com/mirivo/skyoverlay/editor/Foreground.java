/*
 * Tracks whether any activity of the app is on screen, and tells registered listeners when the app
 * as a whole moves to the foreground or the background. A resume marks the app as foreground at
 * once. A pause only schedules a check one second later. If another activity resumes before that
 * check runs, the check is cancelled, so moving between activities does not report a background
 * event.
 */
package com.mirivo.skyoverlay.editor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Foreground implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "Foreground";
    private static Foreground instance;

    /**
     * isForeground is the state reported to listeners, and isPaused records whether the latest
     * event was a pause; the delayed check reports background only when both are true.
     */
    public boolean isForeground = false, isPaused = true;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * instance.
     */
    private Handler handler = new Handler();
    private Runnable backgroundRunnable;

    /**
     * Copy-on-write list, so a listener added during a notification does not disturb the loop in
     * progress.
     */
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Creates and registers the instance only on the first call; later calls return the same
     * object and ignore the app argument.
     */
    public static Foreground init(Application app) {
        if (instance == null) {
            instance = new Foreground();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke " +
                            "at least once with parameterised init/get");
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
        boolean wasBackground = !isForeground;
        isForeground = true;

        // Cancels a check posted by an earlier pause; for example, activity A pauses and B resumes
        // 300 ms later, so no background event fires.
        if (backgroundRunnable != null) handler.removeCallbacks(backgroundRunnable);

        if (wasBackground) {
            Log.logError(TAG, "went foreground");
            for (ForegroundListener l : listeners) {
                // Each listener is wrapped so that its exception is logged and the remaining
                // listeners are still notified.
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    Log.e(TAG, "Listener threw exception!", exc);
                }
            }
        } else {
            Log.logError(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;

        if (backgroundRunnable != null) handler.removeCallbacks(backgroundRunnable);

        // The runnable is stored before posting so that the next resume or pause can remove it;
        // after 1000 ms it reports background only if no resume has happened since.
        handler.postDelayed(backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                if (isForeground && isPaused) {
                    isForeground = false;
                    Log.logError(TAG, "went background");
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception exc) {
                            Log.e(TAG, "Listener threw exception!", exc);
                        }
                    }
                } else {
                    Log.logError(TAG, "still foreground");
                }
            }
        }, 1000);
    }

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
