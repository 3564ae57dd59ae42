/*
 * Checks MathUtil.gcd on a screen size and on two coprime numbers.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void gcdReducesScreenSizesToTheirRatio() {
        // 1080 = 120 * 9 and 1920 = 120 * 16, which gives the 9:16 ratio.
        assertEquals(120, MathUtil.gcd(1080, 1920));
        assertEquals(1, MathUtil.gcd(7, 3));
    }
}
