/*
 * Stand-in for the parts of the phone that the app finds around it when it starts: as the
 * Application is created (its onCreate, which the app's own onCreate calls first), it fits the
 * media store (MediaStoreProvider under authority "media"), the two cameras (CameraDeviceShadow)
 * and one other app that takes ACTION_SEND image/* (SHARE_TARGET), so the share chooser has a
 * target. The rest is Robolectric's ShadowApplication.
 */
package com.mirivo.skyoverlay.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(Application.class)
public class HostApplicationShadow extends ShadowApplication {

    /** The other app's activity that takes shared pictures. */
    public static final ComponentName SHARE_TARGET = new ComponentName("com.example.photoshare", "com.example.photoshare.ShareActivity");

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreProvider mediaStore = new MediaStoreProvider();
        mediaStore.attachInfo(application, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);

        CameraDeviceShadow.installCameras();

        IntentFilter sendImage = IntentFilter.create(Intent.ACTION_SEND, "image/*");
        sendImage.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(SHARE_TARGET);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(SHARE_TARGET, sendImage);
    }
}
