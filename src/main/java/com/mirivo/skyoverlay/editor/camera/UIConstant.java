/*
 * Holds the camera screen's small UI state types: enums whose toggle, next or switchCamera return
 * another constant, and one mutable FlashState class. Callers keep the current value and replace
 * it with the one returned. Two exceptions: switchCamera also writes a new camera id into the
 * constant it returns, which every user of that constant shares, and FlashState changes itself in
 * place.
 */
package com.mirivo.skyoverlay.editor.camera;

import android.hardware.Camera;

public class UIConstant {

    /**
     * On Off Switch
     */
    public enum OnOffSwitch {
        OFF,
        ON;

        /**
         * Returns the opposite constant and leaves this one as it is, so the caller must store the
         * result.
         */
        public final OnOffSwitch toggle() {
            return equals(OFF) ? ON : OFF;
        }

        public final boolean isOn() {
            return equals(ON);
        }
    }

    /**
     * Aspect Ratio
     */
    public enum AspectRatio {
        RATIO_FULL,
        RATIO_3_4,
        RATIO_1_1;

        /**
         * Cycles full screen, then 3:4, then 1:1, then back to full; the default branch cannot be
         * reached with the three declared constants.
         */
        public final AspectRatio next() {
            switch (this) {
                case RATIO_FULL:
                    return RATIO_3_4;
                case RATIO_3_4:
                    return RATIO_1_1;
                case RATIO_1_1:
                    return RATIO_FULL;
                default:
                    throw new IllegalStateException("Anything else is not acceptable.");
            }
        }

        public final boolean isSquare() {
            return equals(RATIO_1_1);
        }

        public final boolean isFull() {
            return equals(RATIO_FULL);
        }
    }

    /**
     * Center or Non-center Aligned
     */
    public enum CenterMode {
        CENTER,
        NON_CENTER,
    }

    /**
     * Back(0) or Front(1)
     */
    public static enum CameraFacing {
        /**
         * Each constant starts with the platform's facing value as its camera id, which
         * switchCamera can later overwrite.
         */
        FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT),
        BACK(Camera.CameraInfo.CAMERA_FACING_BACK);

        /**
         * Left mutable because switchCamera stores the id it picked into the returned constant.
         */
        private int cameraId;

        CameraFacing(int cameraId) {
            this.cameraId = cameraId;
        }

        public final int getCameraId() {
            return cameraId;
        }

        /**
         * Switch the {@link CameraFacing} to another side and return it
         *
         * @return another {@link CameraFacing} status
         */
        public final CameraFacing switchCamera() {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            int totalCamera = Camera.getNumberOfCameras();
            // Steps to the next device camera and wraps at the count; with two cameras, id 1 gives
            // (1 + 1) % 2 = 0. With zero cameras this divides by zero and throws
            // ArithmeticException.
            int cameraId = (getCameraId() + 1) % totalCamera;
            Camera.getCameraInfo(cameraId, cameraInfo);

            CameraFacing cameraFacing;

            // The returned constant comes from the reported facing of the new id, not from this
            // constant, and any facing other than front maps to BACK.
            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    cameraFacing = FRONT;
                    break;
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    cameraFacing = BACK;
                    break;
                default:
                    cameraFacing = BACK;
                    break;
            }
            // Writing to an enum constant changes it for the whole process, so every later
            // getCameraId on that constant returns this id.
            cameraFacing.cameraId = cameraId;

            return cameraFacing;
        }
    }

    /**
     * Countdown Timer
     */
    public enum CountdownTimer {
        ZERO(0),
        THREE(3),
        FIVE(5),
        TEN(10);

        private final int seconds;

        CountdownTimer(int seconds) {
            this.seconds = seconds;
        }

        public final int getSeconds() {
            return seconds;
        }

        public final CountdownTimer next() {
            switch (this) {
                case ZERO:
                    return THREE;
                case THREE:
                    return FIVE;
                case FIVE:
                    return TEN;
                case TEN:
                    return ZERO;
            }
            // Reached only if a constant is added without a case, since the switch has no default
            // and Java needs a return or throw after it.
            throw new IllegalStateException("Anything else is not acceptable.");
        }

        public final boolean isZero() {
            return equals(ZERO);
        }
    }

    /**
     * Shutter close or open
     */
    public enum ShutterState {
        OPEN,
        CLOSE;

        public final ShutterState toggle() {
            return equals(CLOSE) ? OPEN : CLOSE;
        }

        public final boolean isOpen() {
            return equals(OPEN);
        }
    }

    /**
     * Latch Button(Toggle Button) Status
     */
    public enum LatchState {
        OPEN,
        CLOSE;

        public final LatchState toggle() {
            return equals(CLOSE) ? OPEN : CLOSE;
        }

        public final boolean isOpen() {
            return equals(OPEN);
        }

        public final boolean isClosed() {
            return equals(CLOSE);
        }
    }

    /**
     * On Off
     */
    public enum OnOff {
        OFF,
        ON;

        public final OnOff toggle() {
            return equals(OFF) ? ON : OFF;
        }

        public final boolean isOn() {
            return equals(ON);
        }
    }

    /**
     * Flash Button Status
     */
    public static class FlashState {
        /**
         * Availability and switch position are kept apart, so disabling the flash does not forget
         * whether it was on.
         */
        enum Availability {DISABLED, ENABLED}

        enum SwitchPosition {ON, OFF}

        private Availability availability;
        private SwitchPosition switchPosition;

        public static FlashState create() {
            return new FlashState(Availability.ENABLED, SwitchPosition.ON);
        }

        private FlashState(Availability availability, SwitchPosition switchPosition) {
            this.availability = availability;
            this.switchPosition = switchPosition;
        }

        /**
         * enable and disable change this object in place and return it for chaining.
         */
        public FlashState enable() {
            availability = Availability.ENABLED;
            return this;
        }

        public FlashState disable() {
            availability = Availability.DISABLED;
            return this;
        }

        public FlashState toggle() {
            // While disabled the position is kept; for example, create, disable, toggle, enable
            // leaves isOn true.
            switchPosition = isDisabled() ? switchPosition : isOn() ? SwitchPosition.OFF : SwitchPosition.ON;
            return this;
        }

        public boolean isOn() {
            // Both isOn and isOff are false while disabled, so a disabled flash reads as neither
            // on nor off.
            return !isDisabled() && switchPosition.equals(SwitchPosition.ON);
        }

        public boolean isOff() {
            return !isDisabled() && switchPosition.equals(SwitchPosition.OFF);
        }

        public boolean isEnabled() {
            return availability.equals(Availability.ENABLED);
        }

        public boolean isDisabled() {
            return availability.equals(Availability.DISABLED);
        }
    }
}
