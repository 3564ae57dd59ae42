/*
 * Sends accelerometer gravity vectors through Robolectric's sensor manager shadow to a
 * TiltDegreeProvider and records the orientation and whole-degree tilt it reports for each.
 * Stopping must end delivery, so an event sent after stopListening adds nothing.
 */
package com.mirivo.skyoverlay.camera_common.orientation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class TiltDegreeProviderTest {

    @Test
    public void gravityGivesTheCoarseOrientationAndTiltAndFlatGivesLandingWithNoTilt() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is registered with the shadow manager so that the provider can find it
        // and the test can send events to its listeners.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        List<String> heard = new ArrayList<>();
        TiltDegreeProvider provider = TiltDegreeProvider.create(context);
        provider.startListening(new TiltDegreeProvider.TiltListener() {
            @Override
            public void onTiltChanged(Orientation orientation, float tilt) {
                // The cast drops the fraction, so the expected tilts are whole degrees.
                heard.add(orientation + " " + (int) tilt);
            }

            @Override
            public void onRotationChanged(Orientation orientation, int degree) {
            }
        });
        // Upright, left side up, leaning 30 degrees to the left, upside down, and lying on a table.
        float[][] gravity = {{0f, 9.8f, 0f}, {-9.8f, 0f, 0f}, {5f, 8.5f, 1f}, {0f, -9.8f, 0f}, {0.2f, 0.1f, 9.8f}};
        for (float[] values : gravity) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        provider.stopListening();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity[1]).build());
        // A 30 degree lean to the left reads as 330, not -30; upside down gives BOTTOM 180. Lying
        // flat gives LANDING with a tilt of -1. There are only five entries, so the event sent
        // after stopping went unheard.
        assertEquals("[TOP 0, LEFT 90, TOP 330, BOTTOM 180, LANDING -1]", heard.toString());
    }
}
