/*
 * Keeps one shared, debounced device orientation together with the system auto-rotate setting, and
 * pushes both to registered listeners. Tilt reports arrive through onTiltChanged, which accepts an
 * orientation only after it repeats. A content observer on the accelerometer rotation setting
 * refreshes rotationLocked and re-sends the current state. getInstance creates the object and
 * registers that observer on first use, and destroyListener unregisters it.
 */
package com.mirivo.skyoverlay.editor.ui.common;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.orientation.Orientation;
import com.mirivo.skyoverlay.camera_common.orientation.TiltDegreeProvider;
import com.mirivo.skyoverlay.editor.MiriVoApp;

import java.util.HashMap;
import java.util.Map;

public class GlobalOrientationListener implements TiltDegreeProvider.TiltListener {
    public static final String TAG = "GlobalOrientationListener";
    /**
     * Created lazily by getInstance. destroyListener unregisters the observer but leaves this set,
     * so later getInstance calls return the same object without registering again.
     */
    private static GlobalOrientationListener instance;
    public boolean rotationLocked;
    private ContentObserver rotationObserver;
    private Map<Integer, OrientationChangeListener> listeners = new HashMap<>();
    private Orientation lastOrientation = Orientation.LANDING;
    public Orientation currentOrientation = Orientation.LANDING;
    public float currentTilt = 0;
    /**
     * Consecutive repeats of lastOrientation, reset to 0 whenever a different orientation arrives.
     */
    private int stableCount = 0;
    public interface OrientationChangeListener {
        void onOrientationChanged(Orientation orientation, float tilt, boolean rotationLocked);
    }

    public static GlobalOrientationListener getInstance() {
        if (instance == null) {
            instance = new GlobalOrientationListener();
            instance.initRotationObserver();
        }
        return instance;
    }

    /**
     * An id already in use keeps its first listener, yet the passed listener is still called once
     * with the current orientation, tilt and lock state. A null listener is ignored.
     */
    public void addListener(OrientationChangeListener listener, int id) {
        if (listener != null) {
            if (!hasListener(id)) {
                listeners.put(id, listener);
            }
            listener.onOrientationChanged(currentOrientation, currentTilt, rotationLocked);
        }
    }

    public boolean removeListener(int id) {
        return listeners.remove(id) != null;
    }

    private boolean hasListener(Integer id) {
        return listeners.get(id) != null;
    }

    /**
     * Iterates a HashMap, so listeners are called in no fixed order.
     */
    public void notifyListeners(Orientation orientation, float currentTilt) {
        for(Map.Entry<Integer,OrientationChangeListener> entry : listeners.entrySet()){
            OrientationChangeListener listener = entry.getValue();
            listener.onOrientationChanged(orientation, currentTilt, rotationLocked);
        }
    }

    private void initRotationObserver() {
        rotationLocked = isRotationLocked();
        Log.e(TAG, "initRotationObserver: " + rotationLocked);
        rotationObserver = new ContentObserver(MiriVoApp.getHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                rotationLocked = isRotationLocked();
                notifyListeners(currentOrientation, currentTilt);
                Log.e(TAG, "onChange: " + rotationLocked);
            }
        };

        MiriVoApp.getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true, rotationObserver);
    }

    /**
     * The setting is 1 when auto-rotate is on; a missing setting reads as 0 and so counts as
     * locked.
     */
    public boolean isRotationLocked() {
        return Settings.System.getInt(MiriVoApp.getContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static void destroyListener() {
        if (instance != null) {
            instance.unregisterRotationObserver(MiriVoApp.getContext());
        } else {
            Log.logNotice(TAG, "destroyListener: Failed to unregister RotationObserver !!!");
        }
    }

    private void unregisterRotationObserver(Context context) {
        Log.logError(TAG, "unregisterRotationObserver: Thread is " + Thread.currentThread().getName());
        if (rotationObserver != null) {
            context.getContentResolver().unregisterContentObserver(rotationObserver);
        }
    }

    @Override
    public void onTiltChanged(Orientation orientation, float tilt) {
        // A tilt of -1 is dropped before it can affect the stability count.
        if (tilt == -1) return;

        if (lastOrientation != orientation) {
            lastOrientation = orientation;
            stableCount = 0;
        } else {
            stableCount++;
        }

        // A new orientation is taken on its third consecutive report: LEFT, LEFT, LEFT gives
        // counts 0, 1, 2. currentTilt is refreshed only at that moment, so tilt changes within one
        // orientation are neither stored nor sent.
        if (stableCount >= 2) {
            if (currentOrientation != orientation) {
                currentOrientation = orientation;
                currentTilt = tilt;
                notifyListeners(currentOrientation, currentTilt);
            }
        }
    }

    @Override
    public void onRotationChanged(Orientation orientation, int degree) {

    }

}
