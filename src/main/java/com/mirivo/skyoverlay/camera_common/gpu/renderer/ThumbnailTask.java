/*
 * One request drained by processThumbnailTask; size is the thumbnail width, and the callback
 * receives null on a failed read.
 */
package com.mirivo.skyoverlay.camera_common.gpu.renderer;

import android.graphics.Bitmap;

public class ThumbnailTask {
    protected ThumbnailCallback callback;
    protected int size;

    public interface ThumbnailCallback {
        void onStart();

        void onResult(Bitmap bitmap);
    }
}
