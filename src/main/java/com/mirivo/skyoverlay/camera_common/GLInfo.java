/*
 * Reads the renderer, vendor, version, extension list and maximum texture size from a GL10 context
 * into public static fields, then logs them. queryGlInfo is the single entry point. It must run on
 * a thread with a current GL context. Until it runs, the strings are null, maxTextureSize is 0 and
 * glVersion is UNKNOWN. parseGlVersion maps the version string onto the GLVersion enum, and the
 * log line prints that enum instead of the raw string.
 */
package com.mirivo.skyoverlay.camera_common;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.nio.BufferUnderflowException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL (GLES) Module information.
 */
public class GLInfo {
    private static final String TAG = "GLInfo";

    public static String renderer;
    public static String vendor;
    public static String version;
    public static String extensions;
    public static int maxTextureSize;

    public static GLVersion glVersion = GLVersion.UNKNOWN;

    /**
     * The raw GL_VERSION string is kept in version, while parseGlVersion stores the matching enum
     * in glVersion. Each call overwrites the values from any earlier call.
     */
    public static void queryGlInfo(GL10 gl) {
        setRenderer(gl.glGetString(GL10.GL_RENDERER));
        setVendor(gl.glGetString(GL10.GL_VENDOR));
        setVersion(gl.glGetString(GL10.GL_VERSION));
        parseGlVersion(gl.glGetString(GL10.GL_VERSION));
        setExtensions(gl.glGetString(GL10.GL_EXTENSIONS));

        IntBuffer params = IntBuffer.allocate(1);
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, params);
        // The relative get() reads index 0 and advances the position. If the position is already
        // past the limit it throws, and the absolute get(0) then reads the first slot instead.
        try {
            setMaxTextureSize(params.get());
        } catch(BufferUnderflowException e) {
            if (params.capacity() > 0)
                setMaxTextureSize(params.get(0));
        }

        Log.e(TAG, "GL_RENDERER = " + renderer);
        Log.e(TAG, "GL_VENDOR = " + vendor);
        Log.e(TAG, "GL_VERSION = " + glVersion);
        Log.logError(TAG, "GL_EXTENSIONS = " + extensions);
        Log.logError(TAG, "GL_MAX_TEXTURE_SIZE = " + maxTextureSize);
    }

    private static void setRenderer(String renderer) {
        GLInfo.renderer = renderer;
    }

    private static void setVendor(String vendor) {
        GLInfo.vendor = vendor;
    }

    private static void setVersion(String version) {
        GLInfo.version = version;
    }

    private static void setExtensions(String extensions) {
        GLInfo.extensions = extensions;
    }

    private static void setMaxTextureSize(int maxTextureSize) {
        GLInfo.maxTextureSize = maxTextureSize;
    }

    private static void parseGlVersion(String versionText){
        try {
            String[] split = versionText.split(" ");
            // Takes the third space-separated token: "OpenGL ES 3.2 build" gives "3.2" and so
            // ES_3_2. With fewer than three tokens the value is 0.0, which maps to UNKNOWN. A
            // token Float cannot parse, or a null string, lands in the catch and leaves glVersion
            // unchanged.
            float version = split.length < 3 ? 0.0f : Float.parseFloat(split[2]);
            glVersion = GLVersion.fromVersion(version);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    enum GLVersion {

        ES_1_0(1.0f),
        ES_2_0(2.0f),
        ES_2_1(2.1f),
        ES_3_0(3.0f),
        ES_3_1(3.1f),
        ES_3_2(3.2f),
        ES_4_0(4.0f),
        UNKNOWN(0.0f);

        private final float versionNumber;

        GLVersion(float version) {
            this.versionNumber = version;
        }

        public final float getVersion() {
            return versionNumber;
        }

        /**
         * Uses exact float equality, so 3.2 matches ES_3_2 but 3.25 returns UNKNOWN. Because
         * UNKNOWN is also checked in the loop, 0.0 matches it directly.
         */
        public static GLVersion fromVersion(float versionNumber) {
            for (GLVersion gLVersion : GLVersion.values()) {
                if (gLVersion.getVersion() == versionNumber) return gLVersion;
            }
            return UNKNOWN;
        }
    }
}
