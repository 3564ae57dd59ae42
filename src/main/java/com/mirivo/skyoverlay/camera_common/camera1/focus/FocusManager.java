/*
 * Drives focusing on a legacy Camera through a CameraProvider and reports each step to a
 * FocusContract. One mode is continuous focus at the preview centre; the other is a touch
 * autofocus whose point is scaled and rotated into the camera's focus coordinate space. Focusing
 * needs a preview size from setPreviewSize or updateSize and a call to enable(); reset() clears
 * both, so either start call does nothing until they are set again. The camera's results come back
 * through the two forwarder objects into onAutoFocusResult and onAutoFocusMoving, which translate
 * them into contract calls.
 */
package com.mirivo.skyoverlay.camera_common.camera1.focus;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.camera1.CameraProvider;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.util.ArrayList;

public class FocusManager {
    public static final String TAG = "FocusManager";
    private Size previewSize;
    private Point focusCenter;
    private boolean focusEnabled;
    /**
     * Default contract that only logs each event; it is used until setFocusContract installs
     * another and again whenever null is passed there.
     */
    private final FocusContract loggingFocusContract = new FocusContract() {
        @Override
        public void startFocusing() {
            Log.e(TAG, "startFocusing: ");
        }

        @Override
        public void endFocusing() {
            Log.e(TAG, "endFocusing: ");
        }

        @Override
        public void setPosition(int x, int y) {
            Log.e(TAG, "setPosition: " + x + "x" + y);
        }

        @Override
        public void focusSuccess() {
            Log.e(TAG, "focusSuccess: ");
        }

        @Override
        public void focusFailed() {
            Log.e(TAG, "focusFailed: ");
        }
    };
    private FocusContract focusContract = this.loggingFocusContract;
    /**
     * Each forwarder is created once per manager, so the camera is given the same callback objects
     * on every focus request.
     */
    private Camera.AutoFocusCallback focusCallback = new AutoFocusForwarder(this);
    private Camera.AutoFocusMoveCallback focusMoveCallback = new AutoFocusMoveForwarder(this);
    /**
     * This is fixed at 270 with no setter, and mapToFocusPoint rotates every touch point by it.
     */
    private int sensorOrientation = 270;

    public final void onAutoFocusResult(boolean success, Camera camera) {
        if (success) {
            focusContract.focusSuccess();
        } else {
            focusContract.focusFailed();
        }
    }

    public final void onAutoFocusMoving(boolean moving, Camera camera) {
        if (moving) {
            focusContract.startFocusing();
        } else {
            focusContract.endFocusing();
        }
    }

    /**
     * Instances are created only through newInstance.
     */
    private FocusManager() {
    }

    public static FocusManager newInstance() {
        return new FocusManager();
    }

    public void setPreviewSize(int width, int height) {
        updateSize(new Size(width, height));
    }

    public void updateSize(Size size) {
        // The centre uses integer halves: 1080x1920 gives (540, 960), and an odd width of 1081
        // also gives x = 540.
        previewSize = new Size(size.getWidth(), size.getHeight());
        focusCenter = new Point(size.getWidth() / 2, size.getHeight() / 2);
    }

    public void setFocusContract(FocusContract focusContract) {
        if (focusContract == null) {
            // Substituting the logging contract for null keeps focusContract non-null, so the
            // focus paths can call it without checks.
            focusContract = loggingFocusContract;
        }
        this.focusContract = focusContract;
    }

    public void enable() {
        focusEnabled = true;
    }

    public void reset() {
        // Clearing the flag and both sizes makes canFocus false until updateSize and enable run
        // again.
        focusEnabled = false;
        previewSize = null;
        focusCenter = null;
    }

    /**
     * Does nothing unless canFocus() holds, the provider still holds a camera and the device lists
     * "continuous-picture".
     */
    public void startContinuousFocus(CameraProvider cameraProvider) {
        if (canFocus() && !cameraProvider.isReleased()) {
            Camera.Parameters parameters = cameraProvider.getParameters2();
            if (supportsFocusMode(parameters, "continuous-picture")) {
                // The reported position is the stored preview centre, because continuous focus has
                // no touch point.
                focusContract.setPosition(focusCenter.x, focusCenter.y);
                parameters.setFocusMode("continuous-picture");
                cameraProvider.setParameters2(parameters);
                focusContract.startFocusing();
                // The move callback is registered last, after the new focus mode has been written
                // to the camera, so movement reports follow the continuous mode.
                cameraProvider.setAutoFocusMoveCallback(focusMoveCallback);
            }
        }
    }

    public void startTouchFocus(CameraProvider cameraProvider, int x, int y) {
        if (canFocus() && !cameraProvider.isReleased()) {
            Camera.Parameters parameters = cameraProvider.getParameters2();
            if (supportsFocusMode(parameters, "auto")) {
                focusContract.setPosition(x, y);
                focusContract.startFocusing();
                ArrayList<Camera.Area> arrayList = new ArrayList<>();
                // One area with weight 1000 is built and the same list serves as both the focus
                // area and the metering area.
                arrayList.add(new Camera.Area(buildFocusArea(x, y), 1000));
                int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
                int maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
                // A device reporting zero supported areas would not accept them, so each list is
                // set only when its maximum is above zero.
                if (maxNumFocusAreas > 0) {
                    parameters.setFocusAreas(arrayList);
                }
                if (maxNumMeteringAreas > 0) {
                    parameters.setMeteringAreas(arrayList);
                }
                parameters.setFocusMode("auto");
                // Any scan already running is cancelled before the new areas and mode are applied
                // and a fresh autoFocus starts.
                cameraProvider.cancelAutoFocus();
                cameraProvider.setParameters2(parameters);
                cameraProvider.autoFocus(focusCallback);
            }
        }
    }

    // Builds a 200x200 area in the camera's -1000..1000 focus coordinate space
    private Rect buildFocusArea(int x, int y) {
        // mapToFocusPoint works in 0..2000 space, so 1000 is subtracted to centre it and 100 is
        // added and taken away for each edge. With a 1000x2000 preview, a touch at (500, 1000)
        // maps to the rotation pivot (1000, 1000) and gives (-100, -100, 100, 100). Near an edge
        // the clamp shrinks the box: a mapped x of 50 gives left -1000 and right -850.
        Point mapToFocusPoint = mapToFocusPoint(x, y);
        return new Rect(clamp(mapToFocusPoint.x - 1000 - 100, -1000, 1000), clamp(mapToFocusPoint.y - 1000 - 100, -1000, 1000), clamp(mapToFocusPoint.x - 1000 + 100, -1000, 1000), clamp(mapToFocusPoint.y - 1000 + 100, -1000, 1000));
    }

    private Point mapToFocusPoint(int x, int y) {
        // Scales view pixels to 0..2000 on each axis; with a width of 1000, x = 500 becomes 1000.
        int width = (int) (((float) x) * (2000.0f / ((float) previewSize.getWidth())));
        int height = (int) (((float) y) * (2000.0f / ((float) previewSize.getHeight())));
        Matrix matrix = new Matrix();
        // Rotates around the centre of the 2000x2000 space, so only off-centre points move.
        matrix.setRotate((float) sensorOrientation, 1000.0f, 1000.0f);
        float[] points = new float[]{(float) width, (float) height};
        matrix.mapPoints(points);
        return new Point((int) points[0], (int) points[1]);
    }

    private boolean supportsFocusMode(Camera.Parameters parameters, String focusMode) {
        return parameters.getSupportedFocusModes().contains(focusMode);
    }

    public boolean canFocus() {
        // Focusing needs all three: a preview size, a centre and the enabled flag.
        return (previewSize == null || focusCenter == null || !focusEnabled) ? false : true;
    }

    /**
     * Keeps a value within min..max, for example -1050 becomes -1000 and 1100 becomes 1000.
     */
    private int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }
}
