/*
 * Pairs a target bitmap width with a callback; the renderer polls these tasks to read a thumbnail
 * from the drawn frame.
 */
package com.mirivo.skyoverlay.camera_common.camera1.view;

import android.graphics.Bitmap;

public class ThumbnailTaskEx {
    protected int targetWidth;


    public interface ThumbnailCallback {
        void onThumbnailReady(Bitmap bitmap);

        void onThumbnailStart();
    }

    protected ThumbnailCallback callback;
}
