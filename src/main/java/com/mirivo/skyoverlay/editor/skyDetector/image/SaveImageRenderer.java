/*
 * Renders a source image, either an Android YUV Image or a Bitmap, in two passes on the GL thread.
 * The first pass draws into an offscreen texture through a YUV-to-RGB filter or a passthrough
 * filter. The second pass draws that texture to the surface through the caller's filter. Uploads
 * and releases from other threads go into a queue that runs at the start of onDrawFrame, and a
 * second queue is drained after drawing. onSurfaceChanged creates the offscreen texture and
 * framebuffer and then wakes any thread waiting on lock. Texture coordinates are recomputed
 * whenever the image size, view size or rotation changes, so the image fills the view and is
 * center-cropped.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.GlRendererUtil;
import com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter.YUVtoRGBFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

@TargetApi(11)
public class SaveImageRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "SaveImageRenderer";
    /**
     * Vertex positions for the first, offscreen pass; cubeBufferEnd holds its own copy for the
     * final pass.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer cubeBufferEnd;
    public GPUImageFilter filter;
    public int framebuffer;
    private float clearBlue = 0.0f;
    private float clearGreen = 0.0f;
    private float clearRed = 0.0f;
    /**
     * Passed to OpenGlUtils.loadTexture as the texture to reuse; -1 means none exists yet, and
     * releaseResources sets it back to -1.
     */
    public int inputTexture = -1;
    /**
     * Placeholder size until onSurfaceChanged supplies the real surface size; the crop math reads
     * it.
     */
    private Size viewSize = new Size(1080, 1920);
    public Size imageSize = new Size(1080, 1920);
    private boolean flipHorizontal;
    private boolean flipVertical;
    @Deprecated
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    private Rotation rotation;
    /**
     * Chooses the first-pass source in onDrawFrame: -124 (set by loadImage) uses yuvToRgbFilter,
     * and any other value, such as -123 from queueBitmap, draws inputTexture through
     * passthroughFilter.
     */
    private int sourceType = -123;
    private SurfaceTexture surfaceTexture = null;
    /**
     * Crop- and rotation-adjusted coordinates for the first pass, rewritten by
     * updateTextureCoords; textureBufferEnd keeps plain unrotated coordinates for the final pass.
     */
    private final FloatBuffer textureBuffer;
    private final FloatBuffer textureBufferEnd;
    private final Queue<Runnable> runOnDrawEndQueue;
    private final Queue<Runnable> runOnDrawQueue;
    public int outputTexture;
    private static final float[] vertexCoords = GlRendererUtil.CUBE_VERTICES;
    /**
     * A thread can wait on this monitor until onSurfaceChanged has built the framebuffer and
     * sizes, because notifyAll runs at the end of that method.
     */
    public final Object lock = new Object();
    public YUVtoRGBFilter yuvToRgbFilter;
    public GPUImageFilter passthroughFilter;

    public SaveImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
        runOnDrawQueue = new LinkedList();
        runOnDrawEndQueue = new LinkedList();
        this.cubeBuffer = ByteBuffer.allocateDirect(vertexCoords.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) this.cubeBuffer.put(vertexCoords)).position(0);

        this.textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Sets rotation before anything reads it, and fills textureBuffer once. With the equal
        // default view and image sizes the ratio is 1 and both offsets are 0, so the coordinates
        // stay at 0 and 1.
        this.setRotationAndFlip(Rotation.NORMAL, false, false);

        this.cubeBufferEnd = ByteBuffer.allocateDirect(vertexCoords.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) this.cubeBufferEnd.put(vertexCoords)).position(0);
        this.textureBufferEnd = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBufferEnd.put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, false));

        yuvToRgbFilter = new YUVtoRGBFilter();
        passthroughFilter = new GPUImageFilter();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(this.clearRed, this.clearGreen, this.clearBlue, 1.0f);
        // Depth testing is off; only flat quads are drawn.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Filters are initialized here because their programs need the GL context that is current
        // in this callback.
        this.filter.ifNeedInit();
        yuvToRgbFilter.ifNeedInit();
        passthroughFilter.ifNeedInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewSize = new Size(width, height);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(this.filter.getProgram());
        this.filter.onOutputSizeChanged(width, height);
        yuvToRgbFilter.onOutputSizeChanged(width, height);
        passthroughFilter.onOutputSizeChanged(width, height);
        // The offscreen texture is created at the surface size, so the first pass renders at view
        // resolution.
        initFramebuffer(width, height);
        // The crop depends on viewSize, which has just changed.
        updateTextureCoords();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The clear happens before queued uploads run.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        runAll(runOnDrawQueue);
        // The first pass renders into outputTexture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // outputTexture is attached again on every frame before the first pass draws into it.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0);
        if (sourceType == -124) {
            // No input texture id is passed; the YUV path draws the frame that loadImage handed to
            // yuvToRgbFilter.uploadImage.
            yuvToRgbFilter.onDraw(-1, this.cubeBuffer, this.textureBuffer);
        } else {
            passthroughFilter.onDraw(inputTexture, this.cubeBuffer, this.textureBuffer);
        }
        // Binding 0 sends the final pass to the surface's default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Cropping and rotation were already applied in the first pass, so the final pass samples
        // outputTexture with the unrotated coordinates.
        filter.onDraw(outputTexture, this.cubeBufferEnd, this.textureBufferEnd);

        runAll(runOnDrawEndQueue);
        // Only when a SurfaceTexture is attached, its newest frame is latched after drawing.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    /**
     * Holds the queue's monitor while running the tasks, so runOnDraw from another thread waits
     * until the drain finishes. A task that queues more work on the same queue has it run in this
     * same pass, because the lock is reentrant.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                ((Runnable) queue.poll()).run();
            }
        }
    }

    /**
     * Both tasks run on the GL thread at the next onDrawFrame, in order: the textures and
     * framebuffer go first, then the three filters, and the filters are destroyed only if the main
     * filter was initialized.
     */
    public void releaseResources() {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glDeleteTextures(2, new int[]{inputTexture, outputTexture}, 0);
                inputTexture = -1;
                outputTexture = -1;
                GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            }
        });

        runOnDraw(new Runnable() {
            public void run() {
                if (filter != null && filter.isInitialized()) {
                    filter.destroy();
                    yuvToRgbFilter.destroy();
                    passthroughFilter.destroy();
                }
            }
        });
    }

    /**
     * sourceType changes at once on the caller's thread, and uploadImage also runs there. The size
     * update is deferred to the GL thread, where it recomputes the crop before the next frame
     * draws.
     */
    public void loadImage(Image yuv, int w, int h) {
        sourceType = -124;
        runOnDraw(new Runnable() {
            public void run() {
                imageSize = new Size(w, h);
                updateTextureCoords();
            }
        });
        yuvToRgbFilter.uploadImage(yuv);
    }

    /**
     * Same as queueBitmap.
     */
    public void setImage(Bitmap bitmap, int w, int h, boolean recycle) {
        queueBitmap(bitmap, w, h, recycle);
    }

    public void queueBitmap(Bitmap bitmap, int w, int h, boolean recycle) {
        sourceType = -123;
        runOnDraw(new Runnable() {
            public void run() {
                uploadBitmap(bitmap, recycle, w, h);
            }
        });
    }

    /**
     * Must run on the GL thread. It replaces or reuses inputTexture, then recomputes the crop for
     * the new image size.
     */
    public final void uploadBitmap(Bitmap bitmap, boolean recycle, int w, int h) {
        inputTexture = OpenGlUtils.loadTexture(bitmap, this.inputTexture, recycle);
        imageSize = new Size(w, h);
        updateTextureCoords();
    }

    /**
     * Fits the image to the view with center crop. Example: a 1080x1920 view, a 1080x1440 image
     * and NORMAL rotation give ratio = max(1, 1.333) = 1.333, so the image scales to 1440x1920.
     * scaledViewWidth is then 1.333 and scaledImageWidth is 0.75. The first offset is (1 - 0.75) /
     * 2 = 0.125 and the second is 0, so x spans 0.125 to 0.875 and 12.5% is cut from each side.
     * For 90 and 270 degrees the view's width and height are swapped first.
     */
    public void updateTextureCoords() {
        Size rotatedViewSize;
        float scaledImageHeight;
        if (rotation == Rotation.NORMAL || rotation == Rotation.ROTATION_180) {
            rotatedViewSize = new Size(viewSize.getWidth(), viewSize.getHeight());
        } else {
            rotatedViewSize = new Size(viewSize.getHeight(), viewSize.getWidth());
        }

        // ratio to fill screen with image
        float ratio = Math.max(((float) rotatedViewSize.getWidth() / (float) imageSize.getWidth()),
                ((float) rotatedViewSize.getHeight() / (float) imageSize.getHeight()));

        Size scaledViewSize = new Size(
                Math.round(((float) imageSize.getWidth() * ratio)),
                Math.round(((float) imageSize.getHeight() * ratio)));

        float scaledViewWidth = scaledViewSize.getWidth() / (float) rotatedViewSize.getWidth();
        float scaledViewHeight = scaledViewSize.getHeight() / (float) rotatedViewSize.getHeight();

        float scaledImageWidth = 1.0f / scaledViewWidth;
        scaledImageHeight = 1.0f / scaledViewHeight;

        // Despite its name, this offset is applied to the x coordinates (even indices) of the cube
        // array, and imageHorizontalOffset to the y coordinates.
        float imageVerticalOffset = (1.0f - scaledImageWidth) / 2.0f;
        float imageHorizontalOffset = (1.0f - scaledImageHeight) / 2.0f;

        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        float[] cube = new float[]{
                flipCoordinate(textureCords[0], imageVerticalOffset), flipCoordinate(textureCords[1], imageHorizontalOffset),
                flipCoordinate(textureCords[2], imageVerticalOffset), flipCoordinate(textureCords[3], imageHorizontalOffset),
                flipCoordinate(textureCords[4], imageVerticalOffset), flipCoordinate(textureCords[5], imageHorizontalOffset),
                flipCoordinate(textureCords[6], imageVerticalOffset), flipCoordinate(textureCords[7], imageHorizontalOffset),
        };

        ((Buffer) textureBuffer).clear();
        ((Buffer) textureBuffer.put(cube)).position(0);
    }

    /**
     * Treats each incoming coordinate as an edge: 0 becomes the offset and any other value becomes
     * 1 minus the offset, pulling both edges inward equally.
     */
    private float flipCoordinate(float value, float verticalOffset) {
        return value == 0.0f ? verticalOffset : 1 - verticalOffset;
    }

    /**
     * Recomputes on the caller's thread right away, writing textureBuffer directly.
     */
    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
        updateTextureCoords();
    }

    /**
     * The flips are stored before setRotation so that its recompute uses them.
     */
    public void setRotationAndFlip(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (this.runOnDrawQueue) {
            this.runOnDrawQueue.add(runnable);
        }
    }

    /**
     * Creates one color texture at the given size and one framebuffer; onDrawFrame attaches them
     * to each other every frame.
     */
    private void initFramebuffer(int width, int height) {
        outputTexture = GlRendererUtil.createTexture(width, height)[0];
        framebuffer = GlRendererUtil.createFramebuffers(1)[0];
    }
}
