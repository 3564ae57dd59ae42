/*
 * Computes the greatest common divisor of two ints.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

public class MathUtil {

    private static final String TAG = MathUtil.class.getSimpleName();

    // Greatest common divisor by Euclid's algorithm
    public static int gcd(int a, int b) {
        while (true) {
            // b must not be zero, since % would throw ArithmeticException.
            int remainder = a % b;
            if (remainder == 0) {
                return b;
            }
            a = b;
            b = remainder;
        }
    }

}
