/*
 * Shows a bitmap through OpenGL ES 2 with a base filter and an optional applied filter, and keeps
 * an output texture and framebuffer sized to the surface. When the surface is created,
 * initRendering uploads the bitmap as a texture, may recycle it, and sets up both filters. When
 * the surface changes, setOutputSize swaps width and height for a sideways angle, rebuilds the
 * output texture and framebuffer, passes the new size to the applied filter and rebuilds the
 * texture coordinates for the angle. setRotation only queues that resize in runOnDraw, which
 * runAll later drains under a lock.
 */
package com.mirivo.skyoverlay.editor.ui.filter.gl.renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.GlRendererUtil;
import com.mirivo.skyoverlay.camera_common.gpu.renderer.CameraRenderer;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;

import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Errors reach the holder through RenderCallback, set on the protected callback field before the
 * surface is created.
 */
public class PhotoRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "PhotoRenderer";
    /**
     * Angle in degrees used both to swap the output size and to choose texture coordinates;
     * setRotation stores -90 as 270.
     */
    private int rotation;
    private boolean flipped;
    protected Bitmap bitmap;
    /**
     * Passed to OpenGlUtils.loadTexture, which decides whether the bitmap is recycled once it has
     * been uploaded.
     */
    protected boolean recycleBitmap;
    protected RenderCallback callback;
    private GL10 gl;
    private int textureId;
    private GPUImageFilter filter = new GPUImageFilter();
    private int outputWidth;
    private int outputHeight;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    private FilterApplied appliedFilter;
    private Size outputSize;
    private int framebufferId;
    private int outputTextureId;
    private FloatBuffer outputCubeBuffer;
    private FloatBuffer outputTextureBuffer;
    private boolean initialized;
    private boolean ready;
    private final Queue<Runnable> pendingQueue = new ArrayDeque<>();
    /**
     * Resize tasks queued by setRotation wait here until runAll drains them on the thread that
     * calls it.
     */
    private final Queue<Runnable> runOnDraw = new ArrayDeque<>();
    private final Object lock = new Object();

    /**
     * Adds 360 once to a negative angle, so -90 becomes 270. Only a changed angle queues a resize,
     * and the width and height given here are captured for that later call.
     */
    public void setRotation(int rotation, int width, int height) {
        if (rotation < 0) {
            rotation += 360;
        }
        if (this.rotation != rotation) {
            this.rotation = rotation;
            runOnDraw.offer(new Runnable() {
                @Override
                public void run() {
                    setOutputSize(width, height);
                }
            });
        }
    }

    /**
     * For example, 1080x1920 at angle 90 gives an outputSize of 1920x1080. The output texture must
     * exist before the filter is told the new size.
     */
    public final void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        // Width and height swap when the picture is turned sideways
        int swappedWidth = rotation == 90 || rotation == 270 ? outputHeight : outputWidth;
        int swappedHeight = rotation == 90 || rotation == 270 ? outputWidth : outputHeight;
        outputSize = new Size(swappedWidth, swappedHeight);
        createOutputTextures(outputSize.getWidth(), outputSize.getHeight());
        applySizeToFilter(appliedFilter, outputSize);
        updateTextureBuffer(rotation);
    }

    /**
     * A null bitmap reports onError and stops before any GL work. initialized becomes true only
     * after the texture and both filters are set up, and any exception on that path is reported
     * through onError.
     */
    private void initRendering() {
        if (bitmap == null) {
            callback.onError();
            return;
        }
        String glVersion = GLES20.glGetString(GLES20.GL_VERSION);
        if (glVersion != null) {
            Log.e(TAG, "OpenGL ES version: " + glVersion);
        }
        try {
            textureId = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, recycleBitmap);
            filter.ifNeedInit();
            if (appliedFilter != null) {
                appliedFilter.init();
            }
            initialized = true;
            onDrawFrame(gl);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    /**
     * Runs each queued task on the caller's thread in the order it was added, holding the lock
     * until the queue is empty.
     */
    public void runAll(Queue<Runnable> queue) {
        synchronized (lock) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * The buffer is created once and then reused. clear() resets its position, so the coordinates
     * for the new angle overwrite it from the start, with no horizontal or vertical flip.
     */
    private void updateTextureBuffer(int rotation) {
        if (textureBuffer == null) {
            textureBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_0);
        }
        textureBuffer.clear();
        float[] buffer = TextureRotationUtil.getRotation(Rotation.fromInt(rotation), false, false);
        textureBuffer.put(buffer);
    }

    /**
     * With no applied filter nothing happens. Otherwise the filter gets the size both through
     * onOutputSizeChanged and as a new Size object.
     */
    private void applySizeToFilter(FilterApplied appliedFilter, Size outputSize) {
        if (appliedFilter != null) {
            appliedFilter.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
            appliedFilter.setOutputSize(new Size(outputSize.getWidth(), outputSize.getHeight()));
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        throw new UnsupportedOperationException("onDrawFrame is not implemented");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Stored before initRendering, which passes it on to onDrawFrame.
        this.gl = gl;
        initRendering();
        // Clears to white with zero alpha and turns off depth testing for the flat image.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs on the GL thread, so the new surface size is applied here at once, whatever the
        // angle; setRotation queues a resize only when the angle changes.
        setOutputSize(width, height);
    }

    /**
     * Deletes the previous texture and framebuffer before making new ones, so each resize replaces
     * them instead of adding more; only the first id of each returned array is kept.
     */
    private void createOutputTextures(int width, int height) {
        if (outputTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{outputTextureId}, 0);
        }
        if (framebufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        }
        outputTextureId = GlRendererUtil.createTexture(width, height)[0];
        framebufferId = GlRendererUtil.createFramebuffers(1)[0];
    }

    /**
     * onError is raised by initRendering when the bitmap is null or loading it throws.
     */
    protected interface RenderCallback {
        void onReady();

        void onError();
    }
}
