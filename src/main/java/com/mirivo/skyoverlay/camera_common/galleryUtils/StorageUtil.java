package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mirivo.skyoverlay.camera_common.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtil {

    /**
     * Pictures/<app folder>; the app folder is the one handed to AppInfo as its version name.
     */
    public static File getAppPictureDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppInfo.getAppFolder());
    }

    /**
     * A new JPEG file in the app's picture folder, named by the current time. The file itself is
     * not created.
     */
    public static File createImageFile() {
        File dir = getAppPictureDir();
        // mkdirs returns false when the folder already exists as well as when it cannot be made,
        // so its result alone signals no error.
        dir.mkdirs();
        // Milliseconds in the name keep captures within one second apart, but two in the same
        // millisecond get the same name. Locale.US keeps the digits ASCII on any device locale.
        return new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
    }

    /**
     * The file path of a file or media Uri, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // A file Uri already carries its path, so no content query is made.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read; no row, or a null DATA column, leaves the result null.
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    /**
     * Names resolve inside the app's cache directory.
     */
    public static boolean hasCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName).exists();
    }

    public static boolean deleteCacheFile(Context context, String fileName) {
        // Returns false when the file was not there to delete.
        return new File(context.getCacheDir(), fileName).delete();
    }
}
