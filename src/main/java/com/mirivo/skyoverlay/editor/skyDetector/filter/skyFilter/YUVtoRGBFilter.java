/*
 * Converts a camera Image with separate Y, U and V planes into RGB on the GPU. uploadImage queues
 * a GL-thread task that copies the planes into three textures on units 3, 1 and 2. onDrawArraysPre
 * binds them to those same units before each draw. The shader samples them, subtracts the luma
 * offset and the 0.5 chroma bias, and multiplies by a 3x3 colour matrix. The matrix and offset
 * come from a ColorConversion, BT.709 full range by default, and are pushed by applyConversion.
 * The constructor queues applyConversion to run at the first draw, after onInit has resolved the
 * uniform locations.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter;

import android.media.Image;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Used to convert surfaces with YUV output to RGB.
 */

public class YUVtoRGBFilter extends GPUImageFilter {
    private static final String TAG = "YUVtoRGBFilter";

    /**
     * Plane texture ids. They hold NO_TEXTURE until the first uploadImage creates them, and again
     * after onDestroy.
     */
    public int yTexture = OpenGlUtils.NO_TEXTURE;
    public int uTexture = OpenGlUtils.NO_TEXTURE;
    public int vTexture = OpenGlUtils.NO_TEXTURE;

    private int yTextureLocation;
    private int uTextureLocation;
    private int vTextureLocation;

    /**
     * Location of the uniform holding the ratio of visible image width to plane row stride.
     */
    public int yPaddingLocation;
    private int yScaleLocation;
    private int yuvMatrixLocation;

    /**
     * Matrices are column-major as sent to the mat3: the first column multiplies Y, the second U
     * and the third V. Here that gives R = 1.164Y + 1.596V and B = 1.164Y + 2.017U. The
     * limited-range offset 0.0625 is 16/256 and is subtracted from luma in the shader.
     */
    private static ColorConversion bt601LimitedConversion = new ColorConversion(new float[]{
            1.164f, 1.164f, 1.164f,
            0f, -0.392f, 2.017f,
            1.596f, -0.814f, 0f
    }, 0.0625f);

    private static ColorConversion bt709LimitedConversion = new ColorConversion(new float[]{
            1.164f, 1.164f, 1.164f,
            0f, -0.213f, 2.112f,
            1.793f, -0.533f, 0f
    }, 0.0625f);

    private static ColorConversion bt601FullConversion = new ColorConversion(new float[]{
            1f, 1f, 1f,
            0f, -0.3430f, 1.7650f,
            1.4000f, -0.7110f, 0f
    }, 0f);

    /**
     * Worked full-range value: Y 0.5 with U and V both at 0.5 becomes yuv (0.5, 0, 0) after the
     * shader's bias, so R, G and B all come out at 0.5.
     */
    private static ColorConversion bt709FullConversion = new ColorConversion(new float[]{
            1.0f, 1.0f, 1.0f,
            0.0000f, -0.2150f, 2.1280f,
            1.2800f, -0.3810f, 0.0000f
    }, 0.0f);


    /**
     * Conversion whose matrix and offset applyConversion sends to the shader.
     */
    private ColorConversion conversion = bt709FullConversion;

    public YUVtoRGBFilter(){
        super(""
                        + "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + " \n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}",

                    "varying highp vec2 textureCoordinate;\n"
                        + "\n"
                        + "uniform sampler2D inputImageTexture;\n"
                        + "uniform sampler2D yTexture;\n"
                        + "uniform sampler2D uTexture;\n"
                        + "uniform sampler2D vTexture;\n"
                        + "\n"
                        + "uniform highp float yPadding;\n"
                        + "uniform mediump float yScale;\n"
                        + "uniform mediump mat3  yuvMatrix;\n"
                        + "\n"
                        + "void main()\n"
                        + "{\n"
                        + "  highp vec3 yuv; \n"
                        + "  highp vec3 rgb;\n"
                        + "  highp vec2 padding_coordinate = vec2(textureCoordinate.x * yPadding, textureCoordinate.y); \n"
                        + "  yuv.x = texture2D(yTexture, padding_coordinate).r - yScale;\n"
                        + "  yuv.y = texture2D(uTexture, padding_coordinate).r - 0.5;\n"
                        + "  yuv.z = texture2D(vTexture, padding_coordinate).r - 0.5;\n"
                        + "  \n"
                        + "  rgb = yuvMatrix * yuv;\n"
                        + "  \n"
                        + "  gl_FragColor = vec4(rgb, 1.0);\n"
                        + "}");

        // Queued rather than called directly because the uniform locations are only resolved in
        // onInit, and uniforms must be set on the GL thread.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                applyConversion();
            }
        });
    }

    /**
     * Sends the current conversion's matrix to yuvMatrix and its offset to yScale, which the
     * shader subtracts from every luma sample.
     */
    public final void applyConversion() {
        setUniformMatrix3f(yuvMatrixLocation, conversion.matrix);
        setFloat(yScaleLocation, conversion.offset);
    }

    @Override
    public void onInit() {
        super.onInit();
        uTextureLocation = GLES20.glGetUniformLocation(getProgram(), "uTexture");
        vTextureLocation = GLES20.glGetUniformLocation(getProgram(), "vTexture");
        yTextureLocation = GLES20.glGetUniformLocation(getProgram(), "yTexture");
        yPaddingLocation = GLES20.glGetUniformLocation(getProgram(), "yPadding");
        yScaleLocation = GLES20.glGetUniformLocation(getProgram(), "yScale");
        yuvMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "yuvMatrix");
    }

    public void uploadImage(final Image image) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Use the plane row stride as texture width so the buffers are sliced correctly
                int yTextureWidth = image.getPlanes()[0].getRowStride();
                // Uploads two rows fewer than the image height; for example, height 1920 gives
                // 1918 luma rows and 959 chroma rows.
                int yTextureHeight = image.getHeight() - 2;

                // Chroma textures are half the luma size in each direction. With
                // GL_LUMINANCE_ALPHA each texel takes two bytes, so a chroma row of rowStride/2
                // texels spans rowStride bytes. The shader reads only .r, the first byte of each
                // pair.
                int uvTextureWidth = yTextureWidth / 2;
                int uvTextureHeight = yTextureHeight / 2;

                // Scales x in the shader so sampling stops at the last real pixel and skips row
                // padding; for example, width 1080 with stride 1088 gives about 0.993.
                setFloat(yPaddingLocation,(float) image.getWidth() / (float) yTextureWidth);

                // Each plane's texture is created by the first image; later images re-specify the
                // same texture with their own planes.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                uTexture = uploadPlane(
                        uvTextureWidth,
                        uvTextureHeight,
                        image.getPlanes()[1].getBuffer(),
                        uTexture,
                        GLES20.GL_LUMINANCE_ALPHA);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                vTexture = uploadPlane(
                        uvTextureWidth,
                        uvTextureHeight,
                        image.getPlanes()[2].getBuffer(),
                        vTexture,
                        GLES20.GL_LUMINANCE_ALPHA);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                yTexture = uploadPlane(
                        yTextureWidth,
                        yTextureHeight,
                        image.getPlanes()[0].getBuffer(),
                        yTexture,
                        GLES20.GL_LUMINANCE);
            }
        });
    }

    @Override
    public void onDraw(
            final int textureId,
            final FloatBuffer cubeBuffer,
            final FloatBuffer textureBuffer
    ) {

        // The base draw binds textureId as inputImageTexture on unit 0, calls onDrawArraysPre to
        // bind the planes, and then draws.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The ids are reset afterwards so that the next uploadImage creates new textures rather
        // than binding deleted ones.
        GLES20.glDeleteTextures(3, new int[]{
                yTexture,
                uTexture,
                vTexture
        }, 0);

        yTexture = OpenGlUtils.NO_TEXTURE;
        uTexture = OpenGlUtils.NO_TEXTURE;
        vTexture = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    public void onDrawArraysPre() {
        // Unit numbers here must match the ones selected in uploadImage: U on 1, V on 2 and Y on
        // 3, leaving unit 0 for inputImageTexture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
        GLES20.glUniform1i(uTextureLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
        GLES20.glUniform1i(vTextureLocation, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        GLES20.glUniform1i(yTextureLocation, 3);
    }

    /**
     * When texID is NO_TEXTURE, creates and configures a new texture. Otherwise it rebinds texID
     * and re-specifies its full storage from the buffer, so a size change between frames is
     * accepted. It returns the id in both cases, and the caller must already have selected the
     * texture unit.
     */
    public int uploadPlane(int width, int height, ByteBuffer buffer, int texID, int format) {
        int[] texture = new int [1];

        if (texID == OpenGlUtils.NO_TEXTURE) {
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // Nearest filtering returns stored byte values without blending neighbouring texels,
            // and edge clamping keeps coordinates from wrapping to the opposite side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, buffer);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texID);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, buffer);
            texture[0] = texID;
        }
        return texture[0];
    }

    /**
     * Pairs a column-major 3x3 YUV-to-RGB matrix with the luma offset the shader subtracts before
     * multiplying. The array is kept as passed in.
     */
    static class ColorConversion {
        public final float[] matrix;
        public final float offset;

        ColorConversion(final float[] m, float o) {
            matrix = m;
            offset = o;
        }
    }
}
