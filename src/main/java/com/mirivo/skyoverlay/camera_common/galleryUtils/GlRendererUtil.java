/*
 * Creates the OpenGL ES 2.0 objects a camera renderer needs: vertex and texture-coordinate
 * buffers, external and 2D textures, and framebuffer names. createVertexBuffer asks
 * getRotatedCoordinates for the float array matching a CameraRenderer.TextureType and copies it
 * into a direct buffer. The texture helpers generate names, bind each one and set clamp-to-edge
 * wrapping plus filtering, leaving the last texture bound. All GLES20 calls need a current GL
 * context on the calling thread.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.mirivo.skyoverlay.camera_common.gpu.renderer.CameraRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class GlRendererUtil {
    public static final String TAG = GlRendererUtil.class.getSimpleName();

    /**
     * Four x,y clip-space corners in the order top-left, top-right, bottom-left, bottom-right.
     */
    public static final float[] CUBE_VERTICES = new float[] {-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F};
    /**
     * The same corners with the rows swapped: bottom-left, bottom-right, top-left, top-right,
     * which mirrors the quad vertically.
     */
    public static final float[] CUBE_VERTICES_2D = new float[]{ -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };

    public static FloatBuffer createVertexBuffer(CameraRenderer.TextureType textureType) {
        float[] coord = getRotatedCoordinates(textureType);
        // GL reads vertex data from native memory, so the buffer must be direct and in native byte
        // order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coord.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put advances the position to the end; rewinding to 0 makes drawing start at the first
        // float.
        buffer.put(coord).position(0);
        return buffer;
    }

    /**
     * Generates one texture on the external OES target; only wrap and filter parameters are set,
     * since such textures get their storage from their producer rather than from glTexImage2D.
     */
    public static int[] createOesTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(texture.length, texture, 0);
        int target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(target, texture[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Nearest filtering samples single texels without blending neighbours.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        return texture;
    }

    public static int[] createTexture(int width, int height) {
        int[] texture = createTextures(width, height, 1);
        return texture;
    }

    /**
     * times sets how many textures are generated; each gets RGBA unsigned-byte storage of width x
     * height, with undefined contents because the data pointer is null.
     */
    public static int[] createTextures(int width, int height, int times) {
        int target = GLES20.GL_TEXTURE_2D;
        int[] textures = new int[times];
        GLES20.glGenTextures(times, textures, 0);
        for (int i = 0; i < times; i++) {
            GLES20.glBindTexture(target, textures[i]);
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        } return textures;
    }

    /**
     * Like createTextures with one texture, but the caller chooses the min and mag filters, for
     * example GL_LINEAR for smooth scaling.
     */
    public static int[] createFilteredTexture(int width, int height, int minFilter, int magFilter) {
        int target = GLES20.GL_TEXTURE_2D;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        return textures;
    }

    public static int[] createFramebuffers(int times) {
        int[] frames = new int[times];
        // Only names are generated; nothing is bound or attached.
        GLES20.glGenFramebuffers(times, frames, 0);
        return frames;
    }

    /**
     * Returns the array field itself, not a copy, so writing into the result changes it for every
     * later caller.
     */
    public static float[] getRotatedCoordinates(CameraRenderer.TextureType type) {
        switch (type) {
            case CUBE_OES:
                return CUBE_VERTICES;
            case CUBE_2D:
                return CUBE_VERTICES_2D;
            case TEXTURE_0:
                return TextureRotationUtil.TEXTURE_NO_ROTATION;
            case TEXTURE_90:
                return TextureRotationUtil.TEXTURE_ROTATED_90;
            case TEXTURE_180:
                return TextureRotationUtil.TEXTURE_ROTATED_180;
            case TEXTURE_270:
                return TextureRotationUtil.TEXTURE_ROTATED_270;
        }
        // Reached for a TextureType constant not handled above; createVertexBuffer would then
        // throw on coord.length.
        return null;
    }

}
