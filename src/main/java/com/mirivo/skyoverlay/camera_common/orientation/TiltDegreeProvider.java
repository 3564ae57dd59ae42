/*
 * A process-wide instance, bound to the application context, registers for accelerometer events at
 * UI rate. Each event becomes a tilt angle and a quarter orientation, and both go to the one
 * current listener. startListening unregisters first, so only the last listener hears events. The
 * orientation field lets onRotationChanged fire only when the quarter changes, while onTiltChanged
 * fires on every event.
 */
package com.mirivo.skyoverlay.camera_common.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and reports the coarse orientation and the tilt in degrees (0 upright,
 * 90 with the device's left side up, then on clockwise). Lying flat gives LANDING and a tilt of -1.
 */
public class TiltDegreeProvider implements SensorEventListener {
    private static TiltDegreeProvider instance;
    private final SensorManager sensorManager;
    private TiltListener listener;
    private Orientation orientation = Orientation.LANDING;

    public interface TiltListener {
        void onTiltChanged(Orientation orientation, float tilt);

        void onRotationChanged(Orientation orientation, int degree);
    }

    private TiltDegreeProvider(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Synchronized so that two first calls can't build two instances.
     */
    public static synchronized TiltDegreeProvider getInstance(Context context) {
        if (instance == null) {
            instance = create(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Bypasses the shared instance and returns a separate provider.
     */
    public static TiltDegreeProvider create(Context context) {
        return new TiltDegreeProvider(context);
    }

    public void startListening(TiltListener listener) {
        stopListening();
        this.listener = listener;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        int tilt = -1;
        Orientation current = Orientation.LANDING;
        // Gravity mostly along z means the device lies flat and has no screen rotation.
        if ((x * x + y * y) * 4 >= z * z) {
            // atan2 of y against −x is reversed and shifted. For x 0, y 9.8: atan 90, tilt 0. For
            // x −9.8, y 0: atan 0, tilt 90. Adding 450 keeps the value positive before % 360,
            // giving 0 to 359.
            tilt = (450 - Math.round((float) Math.toDegrees(Math.atan2(y, -x)))) % 360;
            Orientation[] byQuarter = {Orientation.TOP, Orientation.LEFT, Orientation.BOTTOM, Orientation.RIGHT};
            // +45 centres each quarter on its axis: 315 to 44 is TOP, 45 to 134 LEFT, 135 to 224
            // BOTTOM and 225 to 314 RIGHT.
            current = byQuarter[((tilt + 45) % 360) / 90];
        }
        TiltListener target = listener;
        if (target == null) return;
        // orientation is updated only while a listener is set, and stopListening doesn't reset it.
        // A new listener therefore gets onRotationChanged only when the quarter differs from the
        // last one recorded.
        if (current != orientation) {
            orientation = current;
            target.onRotationChanged(current, tilt);
        }
        target.onTiltChanged(current, tilt);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
