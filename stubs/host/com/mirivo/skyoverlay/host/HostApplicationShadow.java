/*
 * Stand-in for the parts of the phone that the app finds around it when it starts: as the
 * Application is created (its onCreate, which the app's own onCreate calls first), it fits the
 * media store (MediaStoreProvider under authority "media"), the two cameras (CameraDeviceShadow)
 * and one other app that takes ACTION_SEND image/* (SHARE_TARGET), so the share chooser has a
 * target; it nests the public folders (Pictures, DCIM) under the external storage directory, as on
 * a phone, so FileProvider's external-path root holds them; and, as each start of the app on a
 * phone is a new process, it renews what the app makes only once a process. The rest is
 * Robolectric's ShadowApplication.
 */
package com.mirivo.skyoverlay.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.FilterInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;

@Implements(Application.class)
public class HostApplicationShadow extends ShadowApplication {

    /** The other app's activity that takes shared pictures. */
    public static final ComponentName SHARE_TARGET = new ComponentName("com.example.photoshare", "com.example.photoshare.ShareActivity");

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() throws ReflectiveOperationException {
        freshProcess();
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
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

    /**
     * On a phone each start of the app is a new process; here the JVM stays, so after an earlier
     * start the app's once-a-process filter tracker (FilterInfo, whose init may run only once) is
     * made anew, and FileProvider's roots, read once a process from the storage of that start, are
     * read again.
     */
    private static void freshProcess() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        roots.set(null, new HashMap<>());
        Field app = MiriVoApp.class.getDeclaredField("instance");
        app.setAccessible(true);
        if (app.get(null) != null) {
            Constructor<FilterInfo> constructor = FilterInfo.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            FilterInfo.instance = constructor.newInstance();
        }
    }
}
