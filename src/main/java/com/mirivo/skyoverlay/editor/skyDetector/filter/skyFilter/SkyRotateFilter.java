/*
 * Draws a stored sky bitmap, not the incoming texture. The bitmap is cropped to the output aspect
 * ratio, zoomed, rotated about its centre by a tilt angle, and given sensitivity as its alpha.
 * setSkyBitmap queues a task that uploads the bitmap to a GL texture, and that task runs at the
 * start of onDraw. The width and height uniforms follow the output size, and the tilt is
 * recomputed before every draw from the shared OrientationStorage. The tilt is 0 when rotation is
 * disabled, the orientation saved at lock time when locked, and otherwise a smoothed angle that
 * moves a third of the way toward the live orientation each frame.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.skyDetector.image.OrientationStorage;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class SkyRotateFilter extends GPUImageFilter {
    private static final String TAG = "SkyRotateFilter";

    private int widthLocation;
    private int heightLocation;
    private int tiltDegreeLocation;
    private int sensitivityLocation;

    /**
     * Output size in pixels. It is null until first set, and in that case updateSizeUniforms uses
     * 1x1.
     */
    private Point outputSize;
    /**
     * Last tilt in degrees sent to the shader; smoothAngle returns it whenever it decides not to
     * move.
     */
    private float currentRotation;

    private float sensitivity;

    protected Bitmap skyBitmap;
    /**
     * GL texture holding the sky bitmap. -1 means none yet, which is the NO_TEXTURE value checked
     * in setSkyBitmap and restored by onDestroy.
     */
    protected int skyTexture = -1;


    private boolean rotationEnabled = true;
    private boolean rotationLocked = false;
    private float lockedOrientation;
    /**
     * Each smoothed frame moves by the remaining angle divided by this value.
     */
    private int smoothingDivisor = 3;
    /**
     * Running smoothed angle. It is never wrapped back into 0 to 360, and the shader's cos and sin
     * treat angles a full turn apart alike.
     */
    private float smoothedAngle = 0f;

    public SkyRotateFilter() {
        // Worked crop for a 1080x1920 output: ratio is 0.5625, so x spans 0.275 to 0.725 and y
        // spans 0.1 to 0.9 of the sky texture. Those coordinates are then rotated about (0.5,
        // 0.5).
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
                        + "uniform sampler2D inputImageTexture;\n"
                        + "\n"
                        + "uniform mediump float width;\n"
                        + "uniform mediump float height;\n"
                        + "uniform mediump float tiltDegree;\n"
                        + " uniform mediump float sensitivity;\n"
                        + "\n"
                        + "mediump vec4 getRotatedSky()\n"
                        + "{\n"
                        + "   mediump float zoom = 0.8;\n"
                        + "   mediump float ratio = width / height;\n"
                        + "   mediump float xRatio = ratio < 1.0 ? ratio : 1.0;\n"
                        + "   mediump float yRatio = ratio < 1.0 ? 1.0 : 1.0 / ratio;\n"
                        + "   mediump float x = textureCoordinate.x * zoom * xRatio;\n"
                        + "   mediump float y = textureCoordinate.y * zoom * yRatio;\n"
                        + "   x += (1.0 - zoom * xRatio) / 2.0;\n"
                        + "   y += (1.0 - zoom * yRatio) / 2.0;\n"
                        + "   mediump vec2 uv = vec2(x, y);\n"
                        + "   mediump float rot = radians(tiltDegree);\n"
                        + "   uv -= 0.5;\n"
                        + "   mediump mat2 m = mat2(cos(rot), sin(rot), -sin(rot), cos(rot));\n"
                        + "   uv = m * uv;\n"
                        + "   uv += 0.5;\n"
                        + "   return texture2D(inputImageTexture, uv);\n"
                        + "}\n"
                        + "void main() \n"
                        + "{\n"
                        + "   mediump vec4 skyRotated = getRotatedSky();\n"
                        + "   gl_FragColor = vec4(skyRotated.rgb, 1.0 * sensitivity);\n"
                        + "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
        tiltDegreeLocation = GLES20.glGetUniformLocation(getProgram(), "tiltDegree");
        sensitivityLocation = GLES20.glGetUniformLocation(getProgram(), "sensitivity");

        // Seeds both the applied angle and the smoothed angle with the current orientation so the
        // first frames start there instead of easing in from 0.
        currentRotation = OrientationStorage.Companion.getOrientation();
        smoothedAngle = currentRotation;

        // Sends a sensitivity stored before initialisation, now that its location is resolved.
        setFloat(sensitivityLocation, sensitivity);
    }

    public void setSkyBitmap(final Bitmap bitmap){
        // A null bitmap or an unrecycled one is accepted. A recycled bitmap is ignored, and the
        // previous one stays in place.
        if (bitmap == null || !bitmap.isRecycled()) {
            this.skyBitmap = bitmap;
            if (skyBitmap != null) {
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        // The upload only happens while no texture exists. After the first bitmap,
                        // later calls change skyBitmap, but the texture keeps the first image
                        // until onDestroy resets skyTexture.
                        if (skyTexture == OpenGlUtils.NO_TEXTURE) {
                            // Checked again on the GL thread because the bitmap can be recycled
                            // between queuing and running this task.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                                skyTexture = OpenGlUtils.loadTexture(
                                        bitmap,
                                        OpenGlUtils.NO_TEXTURE,
                                        false);
                            }
                        }
                    }
                });
            }
        }
    }

    public void releaseSkyBitmap() {
        // Recycles only the CPU-side bitmap; a texture already uploaded from it stays in use.
        if(skyBitmap == null || skyBitmap.isRecycled()) return;
        skyBitmap.recycle();
        skyBitmap = null;
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setOutputPoint( new Point( width, height ) );
    }

    @Override
    public void onDraw(
            final int textureId,
            final FloatBuffer cubeBuffer,
            final FloatBuffer textureBuffer
    ) {
        GLES20.glUseProgram(getProgram());
        // Runs queued tasks before super.onDraw reads skyTexture, so a texture uploaded by
        // setSkyBitmap is drawn in this same frame.
        runPendingOnDrawTasks();
        // The incoming textureId is ignored; the sky texture is bound as inputImageTexture
        // instead.
        super.onDraw(skyTexture, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{
                skyTexture
        }, 0);
        // Reset to -1 so that a later setSkyBitmap uploads a fresh texture.
        skyTexture = -1;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();

        if (!rotationEnabled) {
            currentRotation = 0.0f;
        } else if (rotationLocked) {
            currentRotation = lockedOrientation;
        } else {
            currentRotation = smoothAngle(OrientationStorage.Companion.getOrientation());
        }

        // Set directly rather than through setFloat because this runs inside the draw, with the
        // program already in use.
        GLES20.glUniform1f(tiltDegreeLocation, currentRotation);
    }


    private void updateSizeUniforms() {
        // Falls back to 1x1, which gives a ratio of 1 and a square crop.
        if( outputSize == null ) {
            outputSize = new Point( 1, 1 );
        }

        Log.e("updateSizeUniforms: ", "widthLocation => " + widthLocation);
        Log.e("updateSizeUniforms: ", "heightLocation => " + heightLocation);
        Log.e("updateSizeUniforms: ", "outputSize.x => " + outputSize.x);
        Log.e("updateSizeUniforms: ", "outputSize.y => " + outputSize.y);

        // setFloat queues these uploads for the next draw on the GL thread.
        setFloat(widthLocation, (float)outputSize.x);
        setFloat(heightLocation, (float)outputSize.y);
    }

    public void setOutputSize(Size size) {
        setOutputPoint(new Point(size.getWidth(), size.getHeight()));
    }

    public void setOutputPoint(Point point) {
        outputSize = point;
        updateSizeUniforms();
    }

    // Moves the smoothed angle a fraction of the way towards the target, wrapping at +-180 degrees.
    private float smoothAngle(float angle) {
        // Negative orientation readings leave the tilt at its last applied value.
        if (angle < 0.0f) {
            return currentRotation;
        }
        float delta = angle - smoothedAngle;
        // Wraps the difference into -180 to 180 so the shorter way round is taken. For example,
        // smoothed 350 and target 10 give delta -340, which wraps to 20. The step is then about
        // 6.67, so the new angle is about 356.67.
        if (delta > 180.0f) {
            delta -= 360.0f;
        }
        if (delta < -180.0f) {
            delta += 360.0f;
        }
        float step = delta / ((float) smoothingDivisor);
        // Changes under one degree return the last applied rotation and leave smoothedAngle where
        // it is.
        if (Math.abs(delta) < 1.0f) {
            return currentRotation;
        }
        smoothedAngle += step;
        return smoothedAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setRotationLocked(boolean locked) {
        rotationLocked = locked;
        if (rotationLocked) {
            // The lock angle is captured once, here. Unlocking keeps the value, but
            // onDrawArraysPre stops using it.
            lockedOrientation = OrientationStorage.Companion.getSavedOrientation();
        }
    }

    /**
     * Set the opacity of the rotated sky. Input value will be clamped between >= 0.0 and =< 1.0
     * @param sensitivity Sensitivity 0-1
     */
    public void setSensitivity(float sensitivity) {
        if (sensitivity < 0.0f) {
            sensitivity = 0.0f;
        }

        this.sensitivity = sensitivity > 1.0f ? 1.0f : sensitivity;

        setFloat(sensitivityLocation, this.sensitivity);
    }
}
