/*
 * Keeps the current and saved orientation and tilt in static fields shared by the whole process,
 * with Companion providing accessors over them. saveState copies the current pair into the saved
 * pair, so values set after it leave the snapshot unchanged.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrientationStorage {
    public static int orientation = 0;
    public static float tilt = 0.0f;
    public static int savedOrientation = 0;
    public static float savedTilt = 0.0f;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getOrientation() {
            return OrientationStorage.orientation;
        }

        public final void setOrientation(int orientation) {
            OrientationStorage.orientation = orientation;
        }

        public final int getSavedOrientation() {
            return OrientationStorage.savedOrientation;
        }

        public final void setSavedOrientation(int orientation) {
            OrientationStorage.savedOrientation = orientation;
        }

        public final void setTilt(float tilt) {
            OrientationStorage.tilt = tilt;
        }

        public final float getTilt() {
            return OrientationStorage.tilt;
        }

        public final void setSavedTilt(float tilt) {
            OrientationStorage.savedTilt = tilt;
        }

        public final float getSavedTilt() {
            return OrientationStorage.savedTilt;
        }

        // Stores the orientation, wrapping negative angles into the 0..360 range.
        public final void updateOrientation(int degrees) {
            // Only one full turn is added, so -90 becomes 270, while -450 becomes -90 and values
            // of 360 or more pass through unchanged.
            if (degrees < 0) {
                degrees += 360;
            }
            setOrientation(degrees);
        }

        /**
         * Negates the angle and stores it in place of the current orientation, so rotateBy(90)
         * stores 270 and rotateBy(-90) stores 90.
         */
        public final void rotateBy(int degrees) {
            OrientationStorage.Companion.updateOrientation(degrees * -1);
        }

        public final void saveState() {
            OrientationStorage.Companion.setSavedOrientation(OrientationStorage.Companion.getOrientation());
            OrientationStorage.Companion.setSavedTilt(OrientationStorage.Companion.getTilt());
        }
    }
}
