/*
 * A GLSurfaceView renderer that shows camera frames arriving on an OES SurfaceTexture. Each frame
 * takes two offscreen passes through one framebuffer. The OES filter draws the cropped, rotated
 * camera image into textureId at outputSize. Then the extra filter, or the default filter when
 * there is none, draws it into outputTextureId. Finally that texture is drawn to the screen at the
 * view size and an optional thumbnail is read back. Drawing waits for setFrameSize, whose
 * computeLayout sets the crop, the output size and the ready flag. Filter changes and buffer
 * rebuilds are queued and run on the GL thread at the start of the next drawn frame.
 */
package com.mirivo.skyoverlay.camera_common.camera1.view;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.GLInfo;
import com.mirivo.skyoverlay.camera_common.galleryUtils.GlRendererUtil;
import com.mirivo.skyoverlay.camera_common.galleryUtils.OrientationUtil;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterContainer;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterOES;
import com.mirivo.skyoverlay.camera_common.gpu.renderer.CameraRenderer;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class CameraRendererSimple implements GLSurfaceView.Renderer {
    private static final String TAG = "CameraRendererSimple";
    /**
     * The first id receives camera frames; the framebuffer renders first into textureId and then
     * into outputTextureId, and the latter is what reaches the screen.
     */
    private int oesTextureId;
    private int framebufferId;
    private int textureId;
    private int outputTextureId;
    private SurfaceTexture surfaceTexture;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * textureBuffer90 is rewritten by computeLayout with the cropped and rotated coordinates; the
     * other three buffers keep their initial contents.
     */
    private FloatBuffer cubeBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.CUBE_OES);
    private FloatBuffer cube2DBuffer = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.CUBE_2D);
    private FloatBuffer textureBuffer90 = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_90);
    private FloatBuffer textureBuffer0 = GlRendererUtil.createVertexBuffer(CameraRenderer.TextureType.TEXTURE_0);
    private GPUImageFilterOES oesFilter = new GPUImageFilterOES();
    private GPUImageFilter defaultFilter = new GPUImageFilter();
    /**
     * When this is null, the second pass falls back to defaultFilter.
     */
    private GPUImageFilterContainer extraFilter = null;
    private RendererStateCallback stateCallback;
    /**
     * These sizes stay at 1080x1920 until onSurfaceChanged sets the view size and setFrameSize
     * sets the frame and output sizes.
     */
    private Size viewSize = new Size(1080, 1920);
    private Size outputSize = new Size(1080, 1920);
    private Size frameSize = new Size(1080, 1920);
    private Rotation rotation = Rotation.NORMAL;
    private final Queue<ThumbnailTaskEx> thumbnailTasks = new ArrayDeque<>();
    /**
     * Filter changes go through this queue under its own lock in both queueFilterChange and
     * runPendingRunnables; the frame queue is drained without a lock.
     */
    private final Queue<Runnable> pendingRunnables = new ArrayDeque<>();
    private final Queue<Runnable> frameRunnables = new ArrayDeque<>();
    /**
     * This is set only by computeLayout and cleared by stop(); while it is false, onDrawFrame
     * draws nothing and the queues are not drained.
     */
    private boolean ready = false;
    /**
     * Starts at Long.MAX_VALUE so that CameraViewEx's timestamp check reports no new frame until
     * computeLayout records System.nanoTime().
     */
    private long lastFrameTime = 9223372036854775807L;

    private CameraRendererSimple() {
    }

    static CameraRendererSimple create(RendererStateCallback stateCallback) {
        CameraRendererSimple simple = new CameraRendererSimple();
        simple.stateCallback = stateCallback;
        return simple;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLInfo.queryGlInfo(gl);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Depth testing is disabled because only flat quads are drawn.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // onSurfaceCreated runs again for each new GL context, so filters left over from an
        // earlier one are destroyed and rebuilt there.
        if (defaultFilter.isInitialized()) {
            defaultFilter.destroy();
        }
        defaultFilter.ifNeedInit();
        if (oesFilter.isInitialized()) {
            oesFilter.destroy();
        }
        oesFilter.init();
        GPUImageFilterContainer container = extraFilter;
        if (container != null) {
            if (container.isInitialized()) {
                extraFilter.destroy();
            }
            extraFilter.init();
        }
        oesTextureId = GlRendererUtil.createOesTexture()[0];
        surfaceTexture = new SurfaceTexture(oesTextureId);
        // The callback receives the new texture so that camera output can be directed into it.
        stateCallback.onSurfaceTextureReady(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewSize = new Size(width, height);
        stateCallback.onSurfaceSizeChanged(viewSize.getWidth(), viewSize.getHeight(), surfaceTexture);
    }

    public void release() {
        if (surfaceTexture != null) {
            // The listener is detached before release so that no frame callbacks reach the view
            // for a released texture.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (ready) {
            // Buffer rebuilds run before filter changes, so a new extra filter is sized against
            // the current outputSize.
            runFrameRunnables();
            runPendingRunnables();
            GLES20.glViewport(0, 0, outputSize.getWidth(), outputSize.getHeight());
            // First pass: the OES camera texture is drawn into textureId at output resolution
            // using the cropped coordinates.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
            oesFilter.draw(oesTextureId, cubeBuffer, textureBuffer90);
            // Second pass: the same framebuffer is re-attached to outputTextureId, and textureId
            // is filtered into it.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTextureId, 0);
            if (extraFilter != null) {
                extraFilter.setTextureIndex(framebufferId);
                extraFilter.onDraw(textureId, cubeBuffer, textureBuffer0);
            } else {
                defaultFilter.onDraw(textureId, cubeBuffer, textureBuffer0);
            }
            GLES20.glViewport(0, 0, viewSize.getWidth(), viewSize.getHeight());
            // Binding framebuffer 0 targets the screen, where the result is drawn at the view
            // size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            defaultFilter.onDraw(outputTextureId, cube2DBuffer, textureBuffer0);
            captureThumbnail();
            if (surfaceTexture != null) {
                // The newest camera frame is latched only after drawing, so the next onDrawFrame
                // shows it.
                surfaceTexture.updateTexImage();
            }
        }
    }

    public void queueFilterChange(GPUImageFilterContainer container) {
        synchronized (pendingRunnables) {
            // Clearing first leaves only the most recent request queued; earlier changes that have
            // not yet been applied are dropped.
            pendingRunnables.clear();
            pendingRunnables.add(new FilterApplyTask(this, container));
        }
    }

    public final void applyFilterContainer(GPUImageFilterContainer container) {
        // The old container is destroyed before being replaced; passing null removes the extra
        // filter, and a new one is initialised and sized to the current output.
        if (extraFilter != null) {
            extraFilter.destroy();
        }
        extraFilter = container;
        if (extraFilter != null) {
            extraFilter.init();
            extraFilter.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
        }
    }

    public void setFrameSize(Size size) {
        frameSize = new Size(size.getWidth(), size.getHeight());
        // The layout is computed first so that the buffer rebuild queued next uses the new
        // outputSize; that rebuild then runs on the GL thread.
        computeLayout();
        frameRunnables.add(new BufferResetTask(this));
    }

    public final void resetBuffers() {
        recreateTextures();
        updateFilterSizes();
    }

    public void stop() {
        ready = false;
    }

    public void setRotation(int orientation, boolean flipHorizontal, boolean flipVertical) {
        // The new rotation and flips take effect only at the next computeLayout, which
        // setFrameSize triggers; this method does not recompute the layout itself.
        rotation = OrientationUtil.toRotation(orientation);
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public long getLastFrameTime() {
        return lastFrameTime;
    }

    private void recreateTextures() {
        // The old objects are deleted before new ones are made. On the first run the ids are still
        // 0, which glDeleteTextures and glDeleteFramebuffers ignore.
        GLES20.glDeleteTextures(2, new int[]{textureId, outputTextureId}, 0);
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        framebufferId = GlRendererUtil.createFramebuffers(1)[0];
        textureId = GlRendererUtil.createTexture(outputSize.getWidth(), outputSize.getHeight())[0];
        outputTextureId = GlRendererUtil.createFilteredTexture(outputSize.getWidth(), outputSize.getHeight(), GLES20.GL_NEAREST, GLES20.GL_NEAREST_MIPMAP_NEAREST)[0];
    }

    private void updateFilterSizes() {
        defaultFilter.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
        oesFilter.setOutputSize(outputSize.getWidth(), outputSize.getHeight());
        if (extraFilter != null) {
            extraFilter.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
        }
    }

    public void onFrameUpdated() {
    }

    private void runFrameRunnables() {
        while (!frameRunnables.isEmpty()) {
            frameRunnables.poll().run();
        }
    }

    private void runPendingRunnables() {
        synchronized (pendingRunnables) {
            while (!pendingRunnables.isEmpty()) {
                pendingRunnables.poll().run();
            }
        }
    }

    private void captureThumbnail() {
        if (!thumbnailTasks.isEmpty()) {
            ThumbnailTaskEx thumbnailTaskEx = thumbnailTasks.poll();
            thumbnailTaskEx.callback.onThumbnailStart();
            // The screen framebuffer is still bound at this point, so the pixels read are those
            // just drawn at view size.
            thumbnailTaskEx.callback.onThumbnailReady(readBitmap(0, 0, viewSize.getWidth(), viewSize.getHeight(), thumbnailTaskEx.targetWidth));
        }
    }

    // Reads the central half of the frame and scales it down to the target width
    private Bitmap readBitmap(int x, int y, int width, int height, int targetWidth) {
        // With a 1080x1920 view and a target width of 270, the region is 540x960 starting at (270,
        // 480). That gives a target height of 480 and a step of 2 source pixels per target pixel
        // on each axis.
        int regionWidth = width / 2;
        int regionHeight = height / 2;
        int regionLeft = width / 4;
        int regionTop = height / 4;
        int targetHeight = (int) (((float) targetWidth) * (((float) regionHeight) / ((float) regionWidth)));
        int[] sourcePixels = new int[(regionWidth * regionHeight)];
        int[] targetPixels = new int[(targetWidth * targetHeight)];
        IntBuffer wrap = IntBuffer.wrap(sourcePixels);
        ((Buffer) wrap).position(0);
        // Float division, so a width that does not divide the region evenly still spans all of it.
        float scaleX = (float) regionWidth / targetWidth;
        float scaleY = (float) regionHeight / targetHeight;
        try {
            GLES20.glReadPixels(regionLeft, regionTop, regionWidth, regionHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, wrap);
            for (int row = 0; row < targetHeight; row++) {
                int sourceOffset = ((int) (((float) row) * scaleY)) * regionWidth;
                // glReadPixels returns rows bottom-up, so target rows are filled from the last row
                // upward to make the bitmap upright.
                int targetOffset = ((targetHeight - row) - 1) * targetWidth;
                for (int col = 0; col < targetWidth; col++) {
                    int pixel = sourcePixels[(int) (((float) sourceOffset) + (((float) col) * scaleX))];
                    // Swap the red and blue channels
                    targetPixels[targetOffset + col] = (-65281 & ((pixel << 16) & 16711680)) | (((pixel >> 16) & 255) | (pixel & -16711936));
                }
            }
            return Bitmap.createBitmap(targetPixels, targetWidth, targetHeight, Bitmap.Config.RGB_565);
        } catch (GLException e) {
            // On a GL read error the callback receives a null bitmap.
            return null;
        }
    }

    private void computeLayout() {
        Size size = new Size(viewSize.getWidth(), viewSize.getHeight());
        // For 90 and 270 degree rotations the view's width and height are swapped, so the crop is
        // measured in the frame's own orientation.
        if (!isUpright(rotation)) {
            size = new Size(size.getHeight(), size.getWidth());
        }
        // Scaling by the larger ratio makes the frame cover the view completely, and whatever
        // extends past the view is cropped evenly from both sides.
        float max = Math.max(((float) size.getWidth()) / ((float) frameSize.getWidth()), ((float) size.getHeight()) / ((float) frameSize.getHeight()));
        Size scaledSize = new Size(Math.round(((float) frameSize.getWidth()) * max), Math.round(((float) frameSize.getHeight()) * max));
        float excessWidth = 1.0f - (1.0f / (((float) scaledSize.getWidth()) / ((float) size.getWidth())));
        float excessHeight = 1.0f - (1.0f / (((float) scaledSize.getHeight()) / ((float) size.getHeight())));
        // Take a 1080x1920 view at 90 degrees (compared as 1920x1080) and a 1440x1080 frame. The
        // scale is 1.333, giving 1920x1440, so cropY is 0.125 and cropX is 0. The output becomes
        // 1440x810, then 810x1440 after the swap, which matches the view's 9:16 shape.
        float cropX = excessWidth / 2.0f;
        float cropY = excessHeight / 2.0f;
        float[] rotatedCoords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // Each rotated texture coordinate is pulled inward by the crop on its own axis.
        float[] croppedCoords = {cropCoordinate(rotatedCoords[0], cropX), cropCoordinate(rotatedCoords[1], cropY), cropCoordinate(rotatedCoords[2], cropX), cropCoordinate(rotatedCoords[3], cropY), cropCoordinate(rotatedCoords[4], cropX), cropCoordinate(rotatedCoords[5], cropY), cropCoordinate(rotatedCoords[6], cropX), cropCoordinate(rotatedCoords[7], cropY)};
        ((Buffer) textureBuffer90).clear();
        ((Buffer) textureBuffer90.put(croppedCoords)).position(0);
        // outputSize is the frame minus the cropped fraction, swapped back for sideways rotations,
        // so the offscreen textures have the view's shape at the camera's resolution.
        outputSize = new Size(frameSize.getWidth() - ((int) ((cropX * 2.0f) * ((float) frameSize.getWidth()))), frameSize.getHeight() - ((int) ((2.0f * cropY) * ((float) frameSize.getHeight()))));
        if (!isUpright(rotation)) {
            outputSize = new Size(outputSize.getHeight(), outputSize.getWidth());
        }
        // Recording the time here means that only camera frames stamped after this layout count as
        // new frames in CameraViewEx.
        lastFrameTime = System.nanoTime();
        ready = true;
    }

    private boolean isUpright(Rotation rotation) {
        return rotation == Rotation.NORMAL || rotation == Rotation.ROTATION_180;
    }

    private float cropCoordinate(float coordinate, float crop) {
        // A coordinate of exactly 0 becomes crop and any other value becomes 1 - crop, so with a
        // crop of 0.125 the range 0..1 narrows to 0.125..0.875.
        if (coordinate == 0.0f) {
            return crop;
        }
        return 1.0f - crop;
    }
}
