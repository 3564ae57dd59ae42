/*
 * Reads files from the app's assets, either decoded into a bitmap or as text.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtil {

    private static final String TAG = ResourceUtil.class.getSimpleName();

    /**
     * Returns null when the asset cannot be opened or decoded; the IOException is swallowed.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetsFile) {
        Bitmap bitmap = null;
        AssetManager mgr = context.getAssets();
        try {
            InputStream is = mgr.open(assetsFile);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Builds the text line by line with a BufferedReader over the asset stream.
     */
    public static String readAssetText(Context context, String filename, boolean newline) {
        AssetManager assetManager = context.getAssets();
        InputStream is;
        StringBuilder builder = new StringBuilder();
        try {
            is = assetManager.open(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators; with newline true every line, including the
                // last, gets a trailing newline, and with false the lines are joined directly.
                builder.append(line + (newline ? "\n" : ""));
            }
            is.close();
        } catch (IOException e) {
            // On failure the text read so far, possibly empty, is returned instead of an error.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
