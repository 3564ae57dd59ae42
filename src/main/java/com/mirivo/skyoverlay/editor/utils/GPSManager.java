/*
 * Registers itself as a location listener on the GPS and network providers, keeps the newest fix
 * in one field, and turns it into EXIF GPS strings. start seeds the field with a last known fix if
 * none is held yet; onLocationChanged overwrites it; stop unregisters. Callers must check
 * hasLocation before the getters, which read the field without a null check.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.MiriVoApp;

/**
 * Follows the device location while started, for the GPS tags of saved pictures.
 */
public class GPSManager implements LocationListener {

    private static final String TAG = "GPSManager";
    /**
     * Passed to requestLocationUpdates as the minimum time (10 s) and minimum distance (10 m)
     * between updates.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    /**
     * Null until a first fix arrives; fixes from both providers land here, and the latest one
     * wins.
     */
    private Location location;

    public GPSManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens to the GPS and network providers; without the location permission nothing is heard.
     */
    public void start() {
        // GPS is tried first, then network, each in its own try block, so a failure with one
        // provider does not stop the other.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    // Callbacks arrive on the main looper, so the location field is written on the
                    // main thread.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    // Only the first non-null last known fix is kept, so GPS takes precedence over
                    // network; later fixes replace it through onLocationChanged.
                    if (location == null && last != null) {
                        location = last;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // SecurityException comes from a missing location permission and
                // IllegalArgumentException from an unknown provider; either one is logged and the
                // loop continues.
                Log.e(TAG, "start: " + provider, e);
            }
        }
    }

    public void stop() {
        // One call removes both registrations, because both providers use this same listener.
        locationManager.removeUpdates(this);
    }

    /**
     * A location is handed out only while the "position save" setting is on.
     */
    public boolean hasLocation() {
        // The fix is still kept while the setting is off; it is only reported as absent.
        return location != null && MiriVoApp.getConfig().getPositionInfoSave();
    }

    /**
     * Precondition: a fix is held, otherwise this throws a NullPointerException.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getExifLatitude() {
        return toExifRational(getLatitude());
    }

    public String getLatitudeRef() {
        // A latitude of exactly 0 counts as north.
        return getLatitude() < 0 ? "S" : "N";
    }

    public String getExifLongitude() {
        return toExifRational(getLongitude());
    }

    public String getLongitudeRef() {
        return getLongitude() < 0 ? "W" : "E";
    }

    /**
     * Degrees, minutes and seconds as the EXIF rationals "d/1,m/1,s/1000" of the absolute value.
     */
    static String toExifRational(double coordinate) {
        // Rounds to thousandths of an arc second first; for example 37.5665 gives 135239400, so
        // degrees 37, minutes 2039400 / 60000 = 33, seconds 59400 and the result
        // "37/1,33/1,59400/1000".
        long milliSeconds = Math.round(Math.abs(coordinate) * 3600000);
        long degrees = milliSeconds / 3600000;
        long minutes = milliSeconds % 3600000 / 60000;
        // Because 3600000 is a multiple of 60000, this equals the remainder within the current
        // minute, so seconds stay below 60000.
        long seconds = milliSeconds % 60000;
        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any provider's fix replaces the stored one, whichever came first.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
