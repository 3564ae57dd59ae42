/*
 * Stand-in for the buffer queue behind a SurfaceTexture, whose native side Robolectric lacks: a
 * producer (here the camera device stand-in) queues a frame with its timestamp, which tells the
 * frame-available listener as Android does; updateTexImage latches the newest frame, and
 * getTimestamp gives the latched frame's timestamp. No pixels pass.
 */
package com.mirivo.skyoverlay.host;

import android.graphics.SurfaceTexture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

@Implements(SurfaceTexture.class)
public class SurfaceTextureShadow {

    @RealObject
    private SurfaceTexture texture;

    private long queued;
    private long latched;

    /** A producer's new frame, stamped in nanoseconds of the monotonic clock. */
    void queueFrame(long timestamp) {
        queued = timestamp;
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
    }

    /**
     * Unlike Android, this binds no texture and needs no current GL context.
     */
    @Implementation
    protected void updateTexImage() {
        latched = queued;
    }

    @Implementation
    protected long getTimestamp() {
        return latched;
    }
}
