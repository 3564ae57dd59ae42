/*
 * Stand-in for the phone's renderer (its GL driver), which Robolectric lacks: this class takes the
 * place of Android's EGLContextImpl on the test classpath, whose GL is native. Here getGL() gives a
 * GL10 whose every call does nothing: GL draws nothing and glReadPixels leaves its buffer empty, so
 * a saved picture's pixels are not the filter's.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {

    private final GL gl = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (gl, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? gl == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(gl) : "GL10 stand-in";
                }
                Class<?> type = method.getReturnType();
                // Calls that return a value give 0, false or null rather than a real driver's
                // state.
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });

    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return gl;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EGLContextImpl && ((EGLContextImpl) other).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
