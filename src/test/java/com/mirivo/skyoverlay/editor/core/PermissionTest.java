/*
 * Drives Permission.LOCATION from a Robolectric FragmentActivity and checks which of its three
 * listeners each outcome reaches. setUp registers listeners that append to this test's heard list.
 * The answer helper replies to the last request through onRequestPermissionsResult, and the
 * rationale helper sets the shadow's show-rationale flag, which decides between a plain refusal
 * and a refusal that must not be asked again.
 */
package com.mirivo.skyoverlay.editor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private FragmentActivity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The listeners write into this instance's list, so each test sees only the outcomes it
        // caused.
        Permission.LOCATION.withGrantListener(() -> heard.add("granted"))
                .withRevokeListener(() -> heard.add("revoked"))
                .withDoNotRequestListener(names -> heard.add("never " + names));
    }

    /**
     * Gives the same result for every permission in the last request, then idles the main looper
     * so listener calls posted there run before the assertions.
     */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Both the fine and coarse permissions are set, because LOCATION asks for both, as the
     * never-ask message below shows.
     */
    private void rationale(boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, show);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, show);
    }

    @Test
    public void eachAnswerReachesItsListener() {
        Permission.LOCATION.requestPermissions(activity);
        answer(PackageManager.PERMISSION_GRANTED);

        rationale(true);
        Permission.LOCATION.requestPermissions(activity);
        answer(PackageManager.PERMISSION_DENIED);

        rationale(false);
        Permission.LOCATION.requestPermissions(activity);
        answer(PackageManager.PERMISSION_DENIED);

        // Granted gives "granted". A denial while a rationale should be shown gives "revoked". A
        // denial with no rationale gives the never-ask listener the names of both permissions,
        // fine first.
        assertEquals(Arrays.asList("granted", "revoked",
                "never [" + Manifest.permission.ACCESS_FINE_LOCATION + ", " + Manifest.permission.ACCESS_COARSE_LOCATION + "]"), heard);
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAsking() {
        // With both permissions already held, the request reaches the grant listener without any
        // request for the test to answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Permission.LOCATION.requestPermissions(activity);
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(Arrays.asList("granted"), heard);
        assertTrue(Permission.LOCATION.hasPermissions(activity));
    }
}
