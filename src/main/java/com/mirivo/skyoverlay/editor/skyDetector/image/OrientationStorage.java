package com.mirivo.skyoverlay.editor.skyDetector.image;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Global orientation and tilt kept in static fields. The saved pair is a snapshot taken by
 * saveState and is not restored anywhere in this class.
 */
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

        public final void setOrientation(int i) {
            OrientationStorage.orientation = i;
        }

        public final int getSavedOrientation() {
            return OrientationStorage.savedOrientation;
        }

        public final void setSavedOrientation(int i) {
            OrientationStorage.savedOrientation = i;
        }

        public final void setTilt(float f) {
            OrientationStorage.tilt = f;
        }

        public final float getTilt() {
            return OrientationStorage.tilt;
        }

        public final void setSavedTilt(float f) {
            OrientationStorage.savedTilt = f;
        }

        public final float getSavedTilt() {
            return OrientationStorage.savedTilt;
        }

        // Stores the orientation, wrapping negative angles into the 0..360 range.
        public final void updateOrientation(int i) {
            // Wraps only once: -90 becomes 270, but -450 becomes -90. Values above 360 pass
            // through unchanged.
            if (i < 0) {
                i += 360;
            }
            setOrientation(i);
        }

        /**
         * Replaces the orientation rather than adding to it. rotateBy(90) stores 270, and
         * rotateBy(-90) stores 90.
         */
        public final void rotateBy(int i) {
            OrientationStorage.Companion.updateOrientation(i * -1);
        }

        public final void saveState() {
            OrientationStorage.Companion.setSavedOrientation(OrientationStorage.Companion.getOrientation());
            OrientationStorage.Companion.setSavedTilt(OrientationStorage.Companion.getTilt());
        }
    }
}
