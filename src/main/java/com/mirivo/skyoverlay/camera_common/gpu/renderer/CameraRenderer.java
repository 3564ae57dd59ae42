/*
 * Base GLSurfaceView renderer for a camera preview. It owns the external OES texture and
 * SurfaceTexture that camera frames arrive in, the GPUImage filters, the output and framebuffer
 * textures, and helpers that read the drawn surface back into bitmaps. onSurfaceCreated must run
 * first to build the filters and the SurfaceTexture. onSurfaceChanged then computes center-crop
 * texture coordinates and the cropped output size in updateBuffers, and reallocates the textures
 * at that size. onDrawFrame throws, so drawing has to come from an override. The filters, vertex
 * buffers and task queues are not created here and must be set before the GL callbacks run.
 */
package com.mirivo.skyoverlay.camera_common.gpu.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.GLInfo;
import com.mirivo.skyoverlay.camera_common.galleryUtils.GlRendererUtil;
import com.mirivo.skyoverlay.camera_common.gpu.CameraConstant;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterContainer;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterOES;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    public static final String TAG = "CameraRenderer";
    private static float DEFAULT_FOV = 40f;

    public enum TextureType {
        CUBE_OES,
        CUBE_2D,
        TEXTURE_0,
        TEXTURE_90,
        TEXTURE_180,
        TEXTURE_270,
    }

    // filter
    protected GPUImageFilterOES oesFilter;
    protected GPUImageFilter filter;
    protected GPUImageFilterContainer filterContainer;

    /**
     * Index 0 holds the external OES texture that the SurfaceTexture is built on.
     */
    protected int[] textureIds;
    protected int[] outputTextures;

    protected boolean surfaceCreated;
    /**
     * Set by onFrameAvailable under this object's lock; nothing here clears it.
     */
    protected boolean frameAvailable;
    protected SurfaceTexture surfaceTexture;

    protected RendererListener  listener;

    // for the thumbnail capture
    protected Queue<ThumbnailTask> thumbnailTasks;
    // preview + thumbnail capture
    protected Queue<PreviewAndThumbnailTask> previewTasks;

    // clear color
    protected float clearRed;
    protected float clearGreen;
    protected float clearBlue;
    protected float clearAlpha;

    protected int surfaceWidth;
    protected int surfaceHeight;

    protected int imageWidth;
    protected int imageHeight;

    /**
     * One framebuffer and frameBufferCount + 1 textures at the output size, created in
     * onSurfaceChanged and deleted by releaseBuffers.
     */
    private int[] framebufferIds;
    private int[] frameBufferTextureIds;
    /**
     * Emptied, together with frameIndex, whenever the framebuffer textures are rebuilt.
     */
    private ArrayDeque<Integer> frameQueue = new ArrayDeque<>();
    private int frameIndex;

    // for TextureRotationUtil
    private Rotation rotation = Rotation.NORMAL;
    /**
     * Rotation and flips feed TextureRotationUtil in updateBuffers; a 90 or 270 rotation also
     * swaps the surface sides used for the crop.
     */
    private boolean flipHorizontal;
    private boolean flipVertical;

    // CUBE vertices buffer - clip space
    protected FloatBuffer cubeBuffer;
    // TEXTURE vertices buffer = texture space
    protected FloatBuffer textureBuffer;

    /**
     * Cropped image size from updateBuffers, with the image sides swapped; sizes every output
     * texture and the filters' output.
     */
    protected int outputWidth;
    protected int outputHeight;
    private int frameBufferCount;

    /*
     * With this interface, you can get notified when the preview surface is ready.
     */
    public interface RendererListener {
        // receives the surface size whenever it changes
        void onSizeChanged(int width, int height, CameraRenderer renderer);

        // preview is created, you can go on setup
        void onSurfaceCreated2(SurfaceTexture surfaceTexture);

        void onFrameAvailable2();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLInfo.queryGlInfo(gl);

        initFilters();
        createSurfaceTexture();
        // initFilters sets a white clear color, so the configured clear color has to be applied
        // after it.
        GLES20.glClearColor(this.clearRed, this.clearGreen, this.clearBlue, this.clearAlpha);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        if (this.listener != null) {
            // Hands the SurfaceTexture to the listener; surfaceCreated becomes true only after
            // this returns.
            this.listener.onSurfaceCreated2(this.surfaceTexture);
        }

        this.surfaceCreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // The listener must be non-null here, and it runs before the crop and output size are
        // recomputed.
        this.listener.onSizeChanged(width, height, this);

        // updateBuffers comes first because it sets outputWidth and outputHeight, which size the
        // new textures; the old textures are deleted before the new ones are made.
        updateBuffers();
        releaseBuffers();

        this.outputTextures = GlRendererUtil.createTexture(this.outputWidth, this.outputHeight);
        this.frameBufferTextureIds = GlRendererUtil.createTextures(this.outputWidth, this.outputHeight,this.frameBufferCount + 1);
        this.framebufferIds = GlRendererUtil.createFramebuffers(1);

        // reset the 'frame_id' queue
        this.frameQueue.clear();
        this.frameIndex = 0;

        // The viewport covers the whole surface, while the filters render at the cropped output
        // size.
        GLES20.glViewport(0, 0, width, height);

        // pass the output size to the filters
        this.oesFilter.setOutputSize(this.outputWidth, this.outputHeight);
        this.filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        if(this.filterContainer != null) {
            this.filterContainer.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        throw new UnsupportedOperationException("onDrawFrame is not implemented");
    }

    /**
     * SurfaceTexture may invoke this off the GL thread, so the flag is set under the instance
     * lock.
     */
    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameAvailable = true;
        if (this.listener != null) {
            this.listener.onFrameAvailable2();
        }
    }

    /**
     * Each filter that is already initialized is destroyed before being initialized again, so a
     * recreated context gets fresh GL objects; filterContainer is optional.
     */
    public void initFilters() {
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        if (version != null) {
            Log.e(TAG, "OpenGL ES version: " + version);
        }

        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        if (this.oesFilter.isInitialized()) {
            this.oesFilter.destroy();
        }
        this.oesFilter.init();

        if (this.filter.isInitialized()) {
            this.filter.destroy();
        }
        this.filter.ifNeedInit();

        if (this.filterContainer != null) {
            if (this.filterContainer.isInitialized()) {
                this.filterContainer.destroy();
            }
            this.filterContainer.init();
        }
    }

    /**
     * create surface texture for camera
     */
    private void createSurfaceTexture() {
        // The SurfaceTexture wraps textureIds[0], and this renderer is registered as its frame
        // listener.
        this.textureIds = GlRendererUtil.createOesTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(this);
    }

    /**
     * Nulls each array after deleting it, so repeated calls do nothing; it needs the GL context to
     * be current.
     */
    public void releaseBuffers() {
        if (this.outputTextures != null) {
            GLES20.glDeleteTextures(this.outputTextures.length, this.outputTextures, 0);
            this.outputTextures = null;
        }

        if (this.frameBufferTextureIds != null) {
            GLES20.glDeleteTextures(this.frameBufferTextureIds.length, this.frameBufferTextureIds, 0);
            this.frameBufferTextureIds = null;
        }

        if (this.framebufferIds != null) {
            GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
            this.framebufferIds = null;
        }
    }

    /**
     * capture a bitmap of current frame
     */
    public Bitmap captureBitmap(CameraConstant.AspectRatio aspectRatio) {
        // Reads the bound framebuffer over the whole surface, or a centered square of side
        // surfaceWidth for ratio_1_1. On a 1080x1920 surface, y = (1920 - 1080) / 2 = 420, so rows
        // 420 to 1500 are read.
        int x = 0;
        int y = 0;
        int width = this.surfaceWidth;
        int height = this.surfaceHeight;

        if (aspectRatio == CameraConstant.AspectRatio.ratio_1_1) {
            width = this.surfaceWidth;
            height = this.surfaceWidth;
            y = (this.surfaceHeight - this.surfaceWidth) / 2;
        }

        int[] bitmapBuffer = new int[width * height];
        int bitmapSource[] = readPixels(x, y, x + width, y + height);

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Swaps bytes 0 and 2 (red and blue) and writes the rows bottom-up, since
                // glReadPixels returns the bottom row first.
                int pix = bitmapSource[i * width + j];
                int pb = (pix >> 16) & 0xff;
                int pr = pix << 16 & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bitmapBuffer[(height - i - 1) * width + j] = pix1;
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmapBuffer, width, height, Bitmap.Config.ARGB_8888);

        return result;
    }

    /**
     * Takes a rectangle with a top-left origin; glReadPixels counts from the bottom, hence y =
     * surfaceHeight - bottom.
     */
    private int[] readPixels(int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int[] bitmapBuffer = new int[width * height];
        IntBuffer ib = IntBuffer.wrap(bitmapBuffer);
        ib.position(0);
        GLES20.glReadPixels(left, surfaceHeight - bottom, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
        return bitmapBuffer;
    }

    /**
     * Handles at most one queued task per call; onResult receives null when the read throws
     * GLException.
     */
    private void processThumbnailTask() {
        if (!this.thumbnailTasks.isEmpty()) {
            ThumbnailTask task = this.thumbnailTasks.poll();
            task.callback.onStart();
            Bitmap bitmap = readThumbnailBitmap(0, 0, this.surfaceWidth, this.surfaceHeight, task.size);
            task.callback.onResult(bitmap);
        }
    }

    private void processPreviewTask() {
        // Binds the default framebuffer so the capture reads the on-screen image.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (!this.previewTasks.isEmpty()) {
            PreviewAndThumbnailTask task = this.previewTasks.poll();
            task.thumbnailCallback.onStart();
            task.previewCallback.onStart();

            Bitmap preview = captureBitmap(task.ratio);

            // Scales to task.size wide and crops a centered square, which needs the preview to be
            // at least as tall as it is wide. A 1080x1920 preview with size 200 gives height 200 *
            // 1920 / 1080 = 355 and a crop top of (355 - 200) / 2 = 77.
            int height = task.size * preview.getHeight() / preview.getWidth();
            Bitmap resized = Bitmap.createScaledBitmap(preview, task.size, height, false);
            Bitmap thumbnail = Bitmap.createBitmap(resized, 0, (height - task.size) / 2, task.size, task.size);

            task.thumbnailCallback.onResult(thumbnail);

            // Rotation (in degrees) and the flips apply only to the full preview; the thumbnail
            // was already cut from the unrotated capture.
            Matrix matrix = new Matrix();
            matrix.postRotate(task.rotation, 0, 0);
            if (task.flipHorizontal) {
                matrix.postScale(-1.0f, 1.0f);
            }
            if (task.flipVertical) {
                matrix.postScale(1.0f, -1.0f);
            }
            preview = Bitmap.createBitmap(preview, 0, 0, preview.getWidth(), preview.getHeight(), matrix, false);

            task.previewCallback.onResult(preview);
        }
    }

    /**
     * The left and top arguments are overwritten. For 1080x1920 it reads a 540x960 block at (270,
     * 480), and with thumbSize 200 it samples that block down to 200 x (int) (200 * 960 / 540) =
     * 355.
     */
    private Bitmap readThumbnailBitmap(int left, int top, int right, int bottom, int thumbSize) {

        int width = right;
        int height = bottom;

        // read the central half of the surface
        width = width / 2;
        height = height / 2;
        left = width / 2;
        top = height / 2;

        int resizeWidth = thumbSize;
        int resizeHeight = (int) (thumbSize * ((float) height / width));

        int[] bitmapBuffer = new int[width * height];
        int[] spot_srcBitmap = new int[resizeWidth * resizeHeight];
        IntBuffer ib = IntBuffer.wrap(bitmapBuffer);
        ib.position(0);

        // Float division, so the ratio is not truncated; with width 540 and thumbSize 200 it is
        // 2.7, not 2.
        float xRatio = ((float) width / resizeWidth);
        float yRatio = ((float) height / resizeHeight);

        try {
            GLES20.glReadPixels(left, top, width, height, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, ib);

            for (int y = 0; y < resizeHeight; y++) {
                // Nearest-neighbour sampling: truncating y * yRatio and x * xRatio picks the
                // source pixel, rows are written bottom-up and red and blue are swapped.
                int yPos = (int) (y * yRatio) * width;
                for (int x = 0; x < resizeWidth; x++) {
                    int xPos = (int) (yPos + x * xRatio);
                    spot_srcBitmap[resizeWidth * (resizeHeight - y - 1) + x] =
                            bitmapBuffer[xPos] & 0xff00ff00
                                    // shift R & B int
                                    | ((bitmapBuffer[xPos] & 0x00ff0000) >> 16)
                                    | ((bitmapBuffer[xPos] & 0x000000ff) << 16);
                }
            }

            // RGB_565 drops alpha and stores 16 bits per pixel.
            Bitmap result = Bitmap.createBitmap(spot_srcBitmap, resizeWidth,
                    resizeHeight, Bitmap.Config.RGB_565);

            return result;
        } catch (GLException e) {
            // A failed read yields null, which processThumbnailTask passes straight to the
            // callback.
            return null;
        }
    }

    /**
     * Runs every queued Runnable while holding the queue's monitor, so anyone adding under that
     * lock waits until the drain ends; runnables added by a task on this thread also run in this
     * call.
     */
    public void runQueue(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Center-crops the camera image into the surface by scaling it with the larger side ratio, so
     * the image covers the surface, and turning the overhang into texture offsets. With rotation
     * 90, a 1080x1920 surface (1920x1080 after the swap) and a 1440x1080 image: scale 1.333,
     * widthRatio 1, heightRatio 1440 / 1080 = 1.333, xOffset 0, yOffset (1 - 0.75) / 2 = 0.125.
     */
    public void updateBuffers() {
        float widthRatio = 1f;
        float heightRatio = 1f;
        int totalWidth = this.surfaceWidth;
        int totalHeight = this.surfaceHeight;

        if (this.rotation == Rotation.ROTATION_270 || this.rotation == Rotation.ROTATION_90) {
            totalWidth = this.surfaceHeight;
            totalHeight = this.surfaceWidth;
        }
        float ratioX = (float) totalWidth / (float) this.imageWidth;
        float ratioY = (float) totalHeight / (float) this.imageHeight;

        // center-crop
        widthRatio = Math.round(this.imageWidth * Math.max(ratioX, ratioY));
        heightRatio = Math.round(this.imageHeight * Math.max(ratioX, ratioY));

        widthRatio /= totalWidth;
        heightRatio /= totalHeight;

        // ---------------------------- cube vertices

        float cube[] = GlRendererUtil.CUBE_VERTICES;

        // ---------------------------- texture vertices
        float textures[] = TextureRotationUtil.getRotation(this.rotation, this.flipHorizontal, this.flipVertical);
        float xOffset = (1.0f - 1.0f / widthRatio) / 2.0f;
        float yOffset = (1.0f - 1.0f / heightRatio) / 2.0f;

        float texture[] = {
                flipCoordinate(textures[0], xOffset),
                flipCoordinate(textures[1], yOffset),

                flipCoordinate(textures[2], xOffset),
                flipCoordinate(textures[3], yOffset),

                flipCoordinate(textures[4], xOffset),
                flipCoordinate(textures[5], yOffset),

                flipCoordinate(textures[6], xOffset),
                flipCoordinate(textures[7], yOffset),
        };

        // cube buffer
        this.cubeBuffer.clear();
        // Both buffers need room for the arrays written; position 0 makes GL read from the start.
        this.cubeBuffer.put(cube).position(0);
        // texture buffer
        this.textureBuffer.clear();
        this.textureBuffer.put(texture).position(0);

        // In the example, outputWidth = 1080 - (int) (0.125 * 2 * 1080) = 810 and outputHeight =
        // 1440 - 0 = 1440.
        this.outputWidth = this.imageHeight;
        this.outputHeight = this.imageWidth;
        this.outputWidth -= (int) (yOffset * 2.0f * this.outputWidth);
        this.outputHeight -= (int) (xOffset * 2.0f * this.outputHeight);
    }

    /**
     * Attaches texture number index, from 0 to frameBufferCount, to whichever framebuffer is
     * bound.
     */
    private void bindFramebufferTexture(int index) {
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, this.frameBufferTextureIds[index], 0);
    }

    /**
     * Expects coordinates of exactly 0 or 1. A 0 moves in to offset and anything else to 1 -
     * offset, trimming both edges equally.
     */
    public float flipCoordinate(float in, float offset) {
        if (in == 0) {
            return offset;
        } else {
            return 1 - offset;
        }
    }
}
