/*
 * Renders one bitmap in two passes. onSurfaceCreated uploads the bitmap as a texture and
 * initializes the filters, and onSurfaceChanged sizes an offscreen texture and framebuffer.
 * onDrawFrame draws the bitmap through the FilterApplied, or through the plain GPUImageFilter when
 * no filter is set or bypass is on, into that offscreen texture. It then draws the texture onto
 * the surface with rotated coordinates. Filter swaps and rotation resizes are queued as Runnables
 * and run under lock at the start of the next frame.
 */
package com.mirivo.skyoverlay.editor.ui.filter.gl.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.GlRendererUtil;
import com.mirivo.skyoverlay.camera_common.gpu.renderer.CameraRenderer;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;
import com.mirivo.skyoverlay.editor.ui.filter.gl.common.DisplayMetricsHandler;
import com.mirivo.skyoverlay.editor.ui.filter.gl.renderer.PhotoRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class PhotoGLTRenderer implements GLTextureView.Renderer {
    private final static String TAG = PhotoRenderer.class.getSimpleName();
    protected boolean flipped;
    protected boolean flipVertical;
    protected float scale;
    protected ViewPort viewport;
    protected boolean inverted;
    RenderListener renderListener;
    private boolean bypassFilter;
    private int viewWidth;
    private int viewHeight;
    /**
     * Guarded by lock. When set, the next onDrawFrame only clears the color buffer and returns, so
     * queued actions wait for the frame after.
     */
    private boolean clearRequested;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    private FloatBuffer displayCubeBuffer;
    private FloatBuffer displayTextureBuffer;
    private GPUImageFilter gpuImageFilter;
    private GL10 gl10;
    /**
     * Null means the offscreen pass uses the plain gpuImageFilter.
     */
    public FilterApplied filterApplied;

    protected Bitmap bitmap;
    public int videoWidth;
    private int videoHeight;
    /**
     * Guards clearRequested and both action queues, and is held while queued Runnables run.
     */
    private final Object lock;
    private boolean initialized = false;
    /**
     * -1 means not created yet, for this field and for texture.
     */
    private int framebuffer = -1;
    private int texture = -1;

    /**
     * Together with y, set only by calcViewport.
     */
    private int x;
    private int y;
    private int rotation = 0;
    /**
     * Texture id of the uploaded bitmap, the source of the offscreen pass.
     */
    private int nativeHandle;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Holds at most one Runnable, because queueAction clears it before adding, so only the latest
     * filter change runs.
     */
    private final Queue<Runnable> pendingActions;
    /**
     * Gets one resize per angle change from updateRotation, and each queued resize runs in order.
     */
    private final Queue<Runnable> pendingSizeActions;
    /**
     * Stays 1024x1024 until the first setSurfaceSize. It sizes the offscreen texture and the first
     * pass viewport.
     */
    public Size outputSize;


    /**
     * point is only logged, and flipVertical is only stored and logged. The GL objects are made
     * later, in initRenderer and setSurfaceSize.
     */
    public PhotoGLTRenderer(Bitmap bitmap, Point point, boolean flipVertical) {
        // Default values
        this.scale = 1.0f;
        this.flipped = false;
        this.inverted = false;


        this.bitmap = bitmap;
        this.flipVertical = flipVertical;
        this.pendingActions = new ArrayDeque<>();
        this.pendingSizeActions = new ArrayDeque<>();

        Log.e("PhotoGLTRenderer: ", "point.x => " + point.x);
        Log.e("PhotoGLTRenderer: ", "point.y => " + point.y);
        this.outputSize = new Size(1024, 1024);
        this.cubeBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.CUBE_OES);
        this.textureBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_0);
        this.displayCubeBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.CUBE_2D);
        this.displayTextureBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_0);
        this.gpuImageFilter = new GPUImageFilter();
        this.lock = new Object();

        this.viewport = new ViewPort();
    }

    /**
     * Writes a PNG under external storage in DCIM/Sky Editor, replacing any file of that name. It
     * returns the result of compress, or false if opening or writing the stream throws.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filename) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Sky Editor" + File.separator;
        File pathAbs = new File(path);
        pathAbs.mkdirs();
        File file = new File(pathAbs, filename);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the flag, then draws a frame with the stored GL10 so the clear happens right away.
     * Before initialization onDrawFrame does nothing, and the flag waits for a later frame.
     */
    public void requestClear() {
        synchronized (lock) {
            clearRequested = true;
        }

        onDrawFrame(gl10);
    }

    /**
     * Adds one full turn to a negative angle, e.g. -90 becomes 270. The rotation field changes at
     * once, but the queued resize keeps the width and height given here.
     */
    public void updateRotation(int rot, int width, int height) {
        if (rot < 0) rot += 360;
        // The surface resize is queued only when the angle changes; a new surface size is applied
        // by onSurfaceChanged itself.
        if (this.rotation != rot) {
            Log.e("updateRotation: ", "if");
            this.rotation = rot;
            pendingSizeActions.offer(new Runnable() {
                @Override
                public void run() {
                    setSurfaceSize(width, height);
                }
            });
        }
    }

    /**
     * Swaps the sides at 90 and 270 degrees, e.g. a 1080x1920 surface at 90 gives a 1920x1080
     * outputSize. It then rebuilds the offscreen texture at that size, passes the size to the
     * current filter and rotates the display coordinates. Because it makes GL calls, it runs from
     * onSurfaceChanged or from the size queue in onDrawFrame.
     */
    public final void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.outputSize = new Size((rotation == 90 || rotation == 270) ? surfaceHeight : surfaceWidth, (rotation == 90 || rotation == 270) ? surfaceWidth : surfaceHeight);
        Log.e("setSurfaceSize: ", "after width => " + outputSize.getWidth() + ", height => " + outputSize.getHeight());
        createTextures(outputSize.getWidth(), outputSize.getHeight());

        applyFilterSize(filterApplied, outputSize);
        updateTextureRotation(rotation);
    }

    /**
     * A missing bitmap is reported through renderListener and initialized stays false, so
     * onDrawFrame keeps drawing nothing.
     */
    private void initRenderer() {

        if (bitmap == null) {
            renderListener.onError();
            return;
        }


        String version = GLES20.glGetString(GLES20.GL_VERSION);
        if (version != null) {
            Log.e(TAG, "OpenGL ES version: " + version);

        }
        try {
            Log.e("initRenderer: ", "flipVertical => " + flipVertical);
            // With -1 as the existing id, the bitmap is uploaded as a new texture. It is not
            // recycled here: a re-created surface uploads it again, and release() recycles it.
            nativeHandle = OpenGlUtils.loadTexture(bitmap, -1, false);

            // Set up here on the GL thread because the plain filter draws the display pass of
            // every frame.
            gpuImageFilter.ifNeedInit();

            if (filterApplied != null) {
                filterApplied.init();
            }

            initialized = true;
            onDrawFrame(gl10);
        } catch (Exception e) {
            e.printStackTrace();
            renderListener.onError();
        }
    }

    /**
     * The swap runs on the GL thread at the next frame. The old filter is destroyed, then the new
     * one is initialized, given the current outputSize and stored. Passing null removes the
     * filter.
     */
    public void setFilterApplied(final FilterApplied filterApplied) {
        queueAction(new Runnable() {
            @Override
            public void run() {
                if (PhotoGLTRenderer.this.filterApplied != null) {
                    PhotoGLTRenderer.this.filterApplied.destroy();
                    PhotoGLTRenderer.this.filterApplied = null;
                }

                if (filterApplied != null) {
                    filterApplied.init();
                    applyFilterSize(filterApplied, outputSize);
                }

                PhotoGLTRenderer.this.filterApplied = filterApplied;
            }
        });
    }

    /**
     * Clearing first means a filter change that has not run yet is dropped in favor of this one.
     */
    private void queueAction(Runnable runnable) {
        synchronized (lock) {
            pendingActions.clear();
            pendingActions.add(runnable);
        }
    }

    /**
     * A thread calling queueAction or requestClear during a drain blocks until the drain ends.
     */
    public void drainQueue(Queue<Runnable> queue) {
        synchronized (lock) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }

    }

    /**
     * Once the bitmap is null, a later onSurfaceCreated reports onError instead of uploading.
     */
    public void release() {
        if (gpuImageFilter != null) {
            gpuImageFilter.destroy();
        }
        if (filterApplied != null) {
            filterApplied.destroy();
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

    }

    /**
     * Only the display pass uses these coordinates, so the offscreen image itself stays unrotated.
     * No horizontal or vertical flip is applied.
     */
    private void updateTextureRotation(int rotation) {
        if (displayTextureBuffer == null) {
            this.displayTextureBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_0);
        }
        displayTextureBuffer.clear();
        float[] transformedGL = TextureRotationUtil.getRotation(Rotation.fromInt(rotation), false, false);
        displayTextureBuffer.put(transformedGL);
    }

    /**
     * The filter gets the size twice, through onOutputSizeChanged and as a new Size copy.
     */
    public void applyFilterSize(FilterApplied applied, Size size) {
        if (applied != null) {
            applied.onOutputSizeChanged(size.getWidth(), size.getHeight());
            applied.setOutputSize(new Size(size.getWidth(), size.getHeight()));
        }
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl10 = gl;
        initRenderer();
        // requestClear's glClear fills with this white at zero alpha.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs on the GL thread, so the new surface size is applied here at once, whatever the
        // angle; updateRotation queues a resize only when the angle changes.
        setSurfaceSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (initialized) {
            synchronized (lock) {
                if (clearRequested) {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    clearRequested = false;
                    return;
                }
            }

            // Filter changes run before size changes, so a filter installed in this frame also
            // gets a resize queued in the same frame.
            drainQueue(pendingActions);
            drainQueue(pendingSizeActions);

            // Render the source texture into the offscreen framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
            GLES20.glViewport(0, 0, outputSize.getWidth(), outputSize.getHeight());
            // Bypass skips the installed filter without destroying it, so turning bypass off
            // restores it without a new init.
            if (filterApplied != null && !bypassFilter) {
                filterApplied.setTextureIndex(framebuffer);
                this.filterApplied.onDraw(nativeHandle, cubeBuffer, textureBuffer);
            } else {
                gpuImageFilter.onDraw(nativeHandle, cubeBuffer, textureBuffer);
            }


            // Draw the offscreen texture onto the surface
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // In the second pass the offscreen texture fills the surface, with the rotation
            // carried by displayTextureBuffer.
            this.gpuImageFilter.onDraw(texture, displayCubeBuffer, displayTextureBuffer);

            // Not called after a frame that only cleared.
            if (renderListener != null) {
                renderListener.onFrameRendered();
            }
        }


    }


    /**
     * Centers a viewWidth by viewHeight area on the screen using integer halves, e.g. a screen
     * 1080 wide and a view 800 wide give x = 540 - 400 = 140.
     */
    public void calcViewport() {

        Log.e("calcViewport: ", "called");

        Log.e("calcViewport: ", "getScreenWidth() / 2 => " + DisplayMetricsHandler.getScreenWidth() / 2);
        Log.e("calcViewport: ", "videoWidth() / 2 => " + viewWidth / 2);
        Log.e("calcViewport: ", "getScreenHeight() / 2 => " + DisplayMetricsHandler.getScreenHeight() / 2);
        Log.e("calcViewport: ", "videoHeight() / 2 => " + viewHeight / 2);

        x = (DisplayMetricsHandler.getScreenWidth() / 2 - viewWidth / 2);
        y = (DisplayMetricsHandler.getScreenHeight() / 2 - viewHeight / 2);

        Log.e("calcViewport: ", "x => " + x);
        Log.e("calcViewport: ", "y => " + y);

        Log.e("calcViewport", "calcViewport: ");
        Log.e("calcViewport", "videoWidth: " + videoWidth);
        Log.e("calcViewport", "videoHeight: " + videoHeight);
        Log.e("calcViewport", "viewWidth: " + viewWidth);
        Log.e("calcViewport", "viewHeight: " + viewHeight);
    }

    /**
     * Deleting the previous texture and framebuffer keeps repeated resizes from piling up GL
     * objects. onDrawFrame attaches the new texture to the new framebuffer each frame.
     */
    private void createTextures(int width, int height) {
        if (this.texture != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.texture}, 0);
        }
        if (this.framebuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
        }

        this.texture = GlRendererUtil.createTexture(width, height)[0];
        this.framebuffer = GlRendererUtil.createFramebuffers(1)[0];
    }

    /**
     * Takes effect at the next drawn frame.
     */
    public void setBypassFilter(boolean bypassFilter) {
        this.bypassFilter = bypassFilter;
    }

    /**
     * onError comes from initRenderer when the bitmap is missing or setup throws. onFrameRendered
     * comes after each full two-pass frame.
     */
    protected interface RenderListener {
        void onFrameRendered();

        void onError();
    }
}
