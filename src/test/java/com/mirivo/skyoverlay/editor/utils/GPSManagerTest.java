package com.mirivo.skyoverlay.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mirivo.skyoverlay.editor.MiriVoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric test of GPSManager with the GPS provider enabled and position saving turned on in
 * the config. A fix delivered while the manager is started is kept, and a fix delivered after stop
 * does not replace it. The stored fix is given as EXIF degree, minute and second rationals with
 * hemisphere refs. Turning position saving off afterwards makes hasLocation false even though the
 * fix is still held.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSManagerTest {

    /**
     * Builds a GPS-provider Location with only latitude and longitude set.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void locationHeardWhileStartedIsGivenAsExifRationalsAndRefs() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GPSManager gps = new GPSManager(app);
        MiriVoApp.getConfig().setPositionInfoSave(true);

        gps.start();
        shadowOf(locationManager).simulateLocation(at(37.5665, -126.978));
        // Idling the main looper delivers the simulated fix before stop is called.
        shadowOf(Looper.getMainLooper()).idle();
        gps.stop();
        // This fix arrives after stop; the assertions below still see the first fix, so it must
        // have been ignored.
        shadowOf(locationManager).simulateLocation(at(-33.0, 151.0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(gps.hasLocation());
        // 37.5665 gives 37 degrees; 0.5665 times 60 is 33.99, so 33 minutes; 0.99 times 60 is 59.4
        // seconds, written as 59400/1000.
        assertEquals("37/1,33/1,59400/1000", gps.getExifLatitude());
        assertEquals("N", gps.getLatitudeRef());
        // The value -126.978 uses its size: 126 degrees; 0.978 times 60 is 58.68, so 58 minutes;
        // 0.68 times 60 is 40.8 seconds. The negative sign gives W.
        assertEquals("126/1,58/1,40800/1000", gps.getExifLongitude());
        assertEquals("W", gps.getLongitudeRef());

        MiriVoApp.getConfig().setPositionInfoSave(false);
        // Only the config changed since the check above, so hasLocation depends on the
        // position-saving setting as well as on a stored fix.
        assertFalse(gps.hasLocation());
    }
}
