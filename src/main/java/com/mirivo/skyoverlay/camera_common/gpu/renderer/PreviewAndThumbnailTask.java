/*
 * One preview-plus-thumbnail request drained by processPreviewTask: size is the thumbnail edge,
 * ratio picks the capture crop, and rotation in degrees and the flips apply only to the full
 * preview bitmap.
 */
package com.mirivo.skyoverlay.camera_common.gpu.renderer;

import android.graphics.Bitmap;

import com.mirivo.skyoverlay.camera_common.gpu.CameraConstant;

public class PreviewAndThumbnailTask {
    protected int size;
    // rotation & flip for preview callback
    protected int rotation;
    protected boolean flipHorizontal;
    protected boolean flipVertical;

    protected ThumbnailTask.ThumbnailCallback thumbnailCallback;
    protected PreviewAndThumbnailCallback previewCallback;

    protected CameraConstant.AspectRatio ratio;

    public interface PreviewAndThumbnailCallback {
        void onStart();

        void onResult(final Bitmap bitmap);
    }
}
