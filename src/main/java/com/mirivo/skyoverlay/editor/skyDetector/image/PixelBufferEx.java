/*
 * Renders a GPUImage filter into an offscreen EGL pbuffer of fixed width and height and reads the
 * result back as a Bitmap. The constructor creates the display, config, OpenGL ES 2 context and
 * pbuffer, then makes them current on the calling thread and records that thread's name.
 * setRenderer and getBitmap do GL work only on a thread with that name. The calls go in this
 * order: construct, then setTransform if needed, then setImage or setBitmap, then getBitmap, and
 * release last to tear the context down.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.graphics.Bitmap;
import android.media.Image;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class PixelBufferEx {

    private static final String TAG = "PixelBufferEx";
    EGLConfig[] configs;

    private int width;

    private int height;
    EGL10 egl;
    EGLConfig config;
    EGLContext context;
    EGLDisplay display;

    private SaveImageRenderer renderer;

    private int rotation = 0;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    GL10 gl;
    Bitmap result;

    String ownerThreadName;
    EGLSurface surface;

    public PixelBufferEx(int width, int height, GPUImageFilter filter) {
        this.width = width;
        this.height = height;
        // EGL_WIDTH, width, EGL_HEIGHT, height, EGL_NONE
        int[] surfaceAttribs = {12375, this.width, 12374, this.height, 12344};
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        this.egl = egl10;
        this.display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The version numbers that eglInitialize writes into the array are discarded.
        this.egl.eglInitialize(this.display, new int[2]);
        this.config = chooseConfig();
        // EGL_CONTEXT_CLIENT_VERSION 2, EGL_NONE
        this.context = this.egl.eglCreateContext(this.display, this.config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 2, 12344});
        this.surface = this.egl.eglCreatePbufferSurface(this.display, this.config, surfaceAttribs);
        // Making the context current here binds it to the constructing thread, and the renderer is
        // created right after so that its GL setup happens in this context.
        this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
        this.gl = (GL10) this.context.getGL();
        // Later calls compare the current thread's name with this one to decide whether GL calls
        // may run.
        this.ownerThreadName = Thread.currentThread().getName();
        setRenderer(new SaveImageRenderer(filter));
    }

    public void setRenderer(SaveImageRenderer renderer) {
        this.renderer = renderer;
        // From another thread the renderer is still stored, but it never receives its surface
        // callbacks, so its GL setup is skipped.
        if (!Thread.currentThread().getName().equals(this.ownerThreadName)) {
            Log.e(TAG, "setRenderer: This thread does not own the OpenGL context.");
            return;
        }
        this.renderer.onSurfaceCreated(this.gl, this.config);
        this.renderer.onSurfaceChanged(this.gl, this.width, this.height);
    }

    public void setTransform(int rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.renderer.setRotationAndFlip(Rotation.fromInt(this.rotation), this.flipHorizontal, this.flipVertical);
    }

    public void setImage(Image image) {
        this.renderer.loadImage(image, image.getWidth(), image.getHeight());
    }

    public void setBitmap(Bitmap bitmap, boolean recycle) {
        this.renderer.setImage(bitmap, bitmap.getWidth(), bitmap.getHeight(), recycle);
    }

    public Bitmap getBitmap() {
        if (this.renderer == null) {
            Log.e(TAG, "getBitmap: Renderer was not set.");
            return null;
        } else if (!Thread.currentThread().getName().equals(this.ownerThreadName)) {
            Log.e(TAG, "getBitmap: This thread does not own the OpenGL context.");
            return null;
        } else {
            // Draws twice before reading back, so glReadPixels captures what the second pass left
            // in the pbuffer.
            this.renderer.onDrawFrame(this.gl);
            this.renderer.onDrawFrame(this.gl);
            // Each call builds a new result bitmap and replaces the previous reference.
            readPixels();
            return this.result;
        }
    }

    public void drawFrame() {
        if (this.renderer == null) {
            Log.e(TAG, "getBitmap: Renderer was not set.");
        } else {
            this.renderer.onDrawFrame(this.gl);
        }
    }

    /**
     * Frees the renderer's resources and draws three more frames before unbinding and destroying
     * the surface and context, then terminates the display. It performs no renderer check and no
     * thread check.
     */
    public void release() {
        this.renderer.releaseResources();
        drawFrame();
        this.renderer.onDrawFrame(this.gl);
        this.renderer.onDrawFrame(this.gl);
        this.egl.eglMakeCurrent(this.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        this.egl.eglDestroySurface(this.display, this.surface);
        this.egl.eglDestroyContext(this.display, this.context);
        this.egl.eglTerminate(this.display);
    }

    // Picks an RGBA8888 config without depth or stencil that supports OpenGL ES 2.
    private EGLConfig chooseConfig() {
        int[] configAttribs = {12325, 0, 12326, 0, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344};
        int[] configCount = new int[1];
        // The first call only counts matching configs and the second fills an array of that size;
        // the first match returned is used.
        this.egl.eglChooseConfig(this.display, configAttribs, null, 0, configCount);
        EGLConfig[] eglConfigs = new EGLConfig[configCount[0]];
        this.configs = eglConfigs;
        this.egl.eglChooseConfig(this.display, configAttribs, eglConfigs, configCount[0], configCount);
        return this.configs[0];
    }

    // Reads the framebuffer as GL_RGBA / GL_UNSIGNED_BYTE into the result bitmap.
    private void readPixels() {
        // Holds one int per pixel, exactly the four RGBA bytes glReadPixels writes.
        // copyPixelsFromBuffer copies them unchanged into ARGB_8888, whose in-memory byte order is
        // also RGBA. GL's row 0 is the bottom of the framebuffer, and it becomes the bitmap's top
        // row.
        IntBuffer allocate = IntBuffer.allocate(this.width * this.height);
        this.gl.glReadPixels(0, 0, this.width, this.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, allocate);
        this.result = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.result.copyPixelsFromBuffer(allocate);
    }
}
