/*
 * A GLSurfaceView that owns a CameraRendererSimple and draws only on demand: each camera frame
 * reaching onFrameAvailable requests a render. It relays the renderer's texture-ready and
 * size-change events, surface destruction, new-frame notices and in-view touch focus requests to a
 * CameraEventListener. Rotation, frame size and filter settings are passed on to the renderer.
 * init must run before the surface is created, because it installs the renderer and the listener
 * that the other methods use without null checks.
 */
package com.mirivo.skyoverlay.camera_common.camera1.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceHolder;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterContainer;

public class CameraViewEx extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, RendererStateCallback {
    private static final String TAG = "CameraViewEx";
    private CameraRendererSimple renderer;
    private CameraEventListener eventListener;

    public interface CameraEventListener {
        void onFocusRequested(int x, int y);

        void onRendererSizeChanged(int width, int height, SurfaceTexture surfaceTexture);

        void onTextureReady(SurfaceTexture surfaceTexture);

        void onSurfaceDestroyed(SurfaceHolder surfaceHolder);

        void onNewFrame();
    }

    public void requestFocus(float touchX, float touchY) {
        int x = (int) touchX;
        int y = (int) touchY;
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // Only touches inside the view's global visible rectangle are forwarded, with their
        // coordinates truncated to ints.
        if (rect.contains(x, y)) {
            eventListener.onFocusRequested(x, y);
            Log.e(TAG, "requestFocus: FOCUS!");
            return;
        }
        Log.e(TAG, "requestFocus: NON AREA.");
    }

    public CameraViewEx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void init(CameraEventListener cameraEventListener) {
        eventListener = cameraEventListener;
        // GLSurfaceView needs the GLES 2 context version to be set before setRenderer.
        setEGLContextClientVersion(2);
        renderer = CameraRendererSimple.create(this);
        setRenderer(renderer);
        // In this mode frames are drawn only when requestRender is called, which onFrameAvailable
        // does for each camera frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        super.surfaceCreated(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        // The listener is told before the renderer releases the SurfaceTexture.
        eventListener.onSurfaceDestroyed(surfaceHolder);
        renderer.release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.surfaceChanged(surfaceHolder, format, width, height);
    }

    @Override
    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture) {
        // Registering here means each camera frame written to the texture triggers
        // onFrameAvailable.
        surfaceTexture.setOnFrameAvailableListener(this);
        eventListener.onTextureReady(surfaceTexture);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height, SurfaceTexture surfaceTexture) {
        eventListener.onRendererSizeChanged(width, height, surfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Frames stamped at or before the renderer's last layout time, and every frame before the
        // first layout, do not produce onNewFrame.
        if (surfaceTexture.getTimestamp() > renderer.getLastFrameTime()) {
            eventListener.onNewFrame();
        }
        renderer.onFrameUpdated();
        requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stopping the renderer first makes onDrawFrame skip drawing until the next setFrameSize
        // recomputes the layout.
        renderer.stop();
        super.onPause();
    }

    public void setRotation(int orientation, boolean flipHorizontal, boolean flipVertical) {
        renderer.setRotation(orientation, flipHorizontal, flipVertical);
    }

    public void setFrameSize(Size size) {
        renderer.setFrameSize(size);
    }

    public void setFilterContainer(GPUImageFilterContainer container) {
        renderer.queueFilterChange(container);
    }
}
