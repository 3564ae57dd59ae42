/*
 * Decodes an image file into a Bitmap on its own daemon thread, scaled down by sampling toward a
 * target Size, and passes the result or a failure message to a LoadListener. Call start() after
 * construction. run() checks for interruption before decoding and again before delivering, so an
 * interrupt skips the success callback.
 */
package com.mirivo.skyoverlay.editor.ui.filter.gl.common;

import android.graphics.Bitmap;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.skyDetector.image.BitmapDecoder;

import java.util.concurrent.atomic.AtomicInteger;

public class BitmapLoader extends Thread {
    private static final String TAG = "BitmapLoader";
    /**
     * Shared by all loaders so each thread gets a distinct name, e.g. GLS-bit-thread-1, then
     * GLS-bit-thread-2.
     */
    private static AtomicInteger threadCounter = new AtomicInteger();
    private LoadListener listener;
    private String path;
    private Size size;

    public BitmapLoader(String path, Size size, LoadListener loadListener) {
        this.path = path;
        this.size = size;
        this.listener = loadListener;
        // As a daemon, a decode still running does not keep the JVM from exiting.
        setDaemon(true);
        setName("GLS-bit-thread-" + threadCounter.incrementAndGet());
    }

    @Override
    public void run() {
        Log.e("run: ", "start decode bitmap");
        Log.e("run: ", "getScreenWidth ==> " + DisplayMetricsHandler.getScreenWidth());
        Log.e("run: ", "getScreenHeight ==> " + DisplayMetricsHandler.getScreenHeight());
        try {
            if (!isInterrupted()) {
                Log.e("run: ", "size.getWidth() ==> " + size.getWidth());
                Log.e("run: ", "size.getHeight() ==> " + size.getHeight());
                Bitmap decodeSampledFile = BitmapDecoder.decodeSampledBitmapFromPath(this.path, size.getWidth(), size.getHeight());
                // Both callbacks run on this worker thread, not on the thread that started the
                // loader.
                if (!(isInterrupted() || this.listener == null)) {
                    this.listener.onBitmapLoaded(decodeSampledFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message passed on may be null.
            if (this.listener != null) {
                this.listener.onLoadFailed(e.getMessage());
            }
        }
    }

    public interface LoadListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed(String message);
    }
}
