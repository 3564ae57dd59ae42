/*
 * Stand-in for the phone's GL thread behind a GLSurfaceView, which Robolectric never starts (its
 * views get no surface). Here the thread's work is posted to the main looper: once the view is
 * attached and laid out with a size, it gets its surface (surfaceCreated and surfaceChanged, as
 * SurfaceView's holder reports them), and while it is not paused the renderer gets
 * onSurfaceCreated with a GL10 and config from the EGL stand-in, onSurfaceChanged(width, height),
 * the queued events and onDrawFrame when a render is requested (or always, in continuous mode).
 * onPause ends the GL context, so the next onResume creates the surface anew, and detaching the
 * view destroys its surface (surfaceDestroyed), as Android does. GL itself draws nothing.
 */
package com.mirivo.skyoverlay.host;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowSurfaceView {

    @RealObject
    private GLSurfaceView view;

    private final Handler glThread = new Handler(Looper.getMainLooper());
    private final Queue<Runnable> events = new ArrayDeque<>();
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean paused;
    private boolean hasSurface;
    private GL10 gl;
    private int width;
    private int height;
    private boolean sizeChanged;
    private boolean renderRequested;
    private boolean scheduled;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (v.isAttachedToWindow() && right - left > 0 && bottom - top > 0
                    && (!hasSurface || right - left != width || bottom - top != height)) {
                if (!hasSurface) {
                    view.surfaceCreated(view.getHolder());
                }
                view.surfaceChanged(view.getHolder(), PixelFormat.RGB_565, right - left, bottom - top);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.requestLayout();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (hasSurface) {
                    view.surfaceDestroyed(view.getHolder());
                }
            }
        });
    }

    /**
     * Unlike Android, which only stores the mode and wakes its thread, this also asks for a frame,
     * so switching to RENDERMODE_WHEN_DIRTY draws once more.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        requestRender();
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        renderRequested = true;
        schedule();
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        events.add(event);
        schedule();
    }

    @Implementation
    protected void onPause() {
        paused = true;
        gl = null;
    }

    @Implementation
    protected void onResume() {
        paused = false;
        requestRender();
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.width = width;
        this.height = height;
        sizeChanged = true;
        requestRender();
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void schedule() {
        if (!scheduled) {
            scheduled = true;
            glThread.post(this::runGlThread);
        }
    }

    /** One turn of the GL thread's loop. */
    private void runGlThread() {
        scheduled = false;
        while (!events.isEmpty()) {
            events.poll().run();
        }
        if (renderer == null || paused || !hasSurface) {
            return;
        }
        if (gl == null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(display, new int[]{EGL10.EGL_NONE}, configs, 1, new int[1]);
            gl = (GL10) egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, new int[]{EGL10.EGL_NONE}).getGL();
            renderer.onSurfaceCreated(gl, configs[0]);
            sizeChanged = true;
        }
        if (sizeChanged) {
            sizeChanged = false;
            renderer.onSurfaceChanged(gl, width, height);
            renderRequested = true;
        }
        // Android draws again and again in continuous mode; here a draw happens only on a turn
        // that a request, event or surface change set off.
        if (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            renderRequested = false;
            renderer.onDrawFrame(gl);
        }
    }
}
