/*
 * Maps each tilt report to a rotation angle in steps of 90 and hands that angle, cast to int, plus
 * the raw tilt, to OrientationStorage. The new angle depends on the previous one kept in degree,
 * so the stored value can run beyond ±180 instead of always wrapping back.
 */
package com.mirivo.skyoverlay.editor.ui.common;

import com.mirivo.skyoverlay.camera_common.orientation.Orientation;
import com.mirivo.skyoverlay.camera_common.orientation.TiltDegreeProvider;
import com.mirivo.skyoverlay.editor.skyDetector.image.OrientationStorage;

public class TiltDegreeListenerImpl implements TiltDegreeProvider.TiltListener {
    private static final String TAG = "TiltDegreeListenerImpl";
    /**
     * Last chosen angle. It starts at 0 through create and only ever takes one of 0, ±90, ±180,
     * ±270 or ±360.
     */
    private float degree;

    public static TiltDegreeListenerImpl create() {
        TiltDegreeListenerImpl tiltDegreeListenerImpl = new TiltDegreeListenerImpl();
        tiltDegreeListenerImpl.degree = 0F;
        return tiltDegreeListenerImpl;
    }


    @Override
    public void onTiltChanged(Orientation orientation, float tiltDegree) {
        // Where a branch matches, each case picks the angle for the new orientation one step from
        // the previous angle: 270 then TOP gives 360 rather than 0, and -180 then RIGHT gives
        // -270. Otherwise it falls back to 0, -90, 180 or 90. Orientations without a case, such as
        // LANDING, keep the previous angle.
        switch (orientation) {
            case TOP: {
                if (degree == 270f) {
                    degree = 360f;
                }
                else if (degree == -270f) {
                    degree = -360f;
                }
                else {
                    degree = 0f;
                }
                break;
            }
            case LEFT: {
                if (degree == 0f) {
                    degree = -90f;
                }
                else if (degree == 180f) {
                    degree = 270f;
                }
                else if(degree == -180f) {
                    degree = -90f;
                }
                else {
                    degree = -90f;
                }
                break;
            }
            case BOTTOM: {
                if (degree == 90f) {
                    degree = 180f;
                }
                else if (degree == -90f) {
                    degree = -180f;
                }
                else if (degree == 270f) {
                    degree = 180f;
                }
                else if (degree == -270f) {
                    degree = -180f;
                }
                else {
                    degree = 180f;
                }
                break;
            }
            case RIGHT: {
                if (degree == 0f) {
                    degree = 90f;
                }
                else if (degree == 180f) {
                    degree = 90f;
                }
                else if(degree == -180f) {
                    degree = -270f;
                }
                else {
                    degree = 90f;
                }
                break;
            }
        }
        OrientationStorage.Companion.updateOrientation((int) degree);
        OrientationStorage.Companion.setTilt(tiltDegree);
    }

    @Override
    public void onRotationChanged(Orientation orientation, int degree) {

    }

}
