/*
 * Checks how SizeOptimizer picks sizes from one list of camera sizes: closest ratio and then
 * closest area for previews, the smallest size that reaches a megapixel count for pictures, and
 * the crop, largest and screen-fit sizes.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import static org.junit.Assert.assertEquals;

import android.util.Size;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SizeOptimizerTest {

    /**
     * The list mixes 4:3 sizes (4032x3024, 2592x1944, 1440x1080, 640x480) with 16:9 sizes
     * (3840x2160, 1920x1080).
     */
    private final List<Size> cameraSizes = Arrays.asList(new Size(4032, 3024), new Size(3840, 2160),
            new Size(2592, 1944), new Size(1920, 1080), new Size(1440, 1080), new Size(640, 480));

    @Test
    public void previewSizeKeepsTheNearestRatioBeforeTheNearestArea() {
        // 1920x1080 is closer in area to 1600x1200, but only the 3:4 sizes are weighed.
        assertEquals(new Size(1440, 1080), SizeOptimizer.getClosestSizeByArea(cameraSizes, new Size(1600, 1200)));
        // 1280x720 is 16:9, and its 0.92 MP is nearer to 1920x1080 (2.07 MP) than to 3840x2160
        // (8.29 MP).
        assertEquals(new Size(1920, 1080), SizeOptimizer.getClosestSizeByArea(cameraSizes, new Size(1280, 720)));
    }

    @Test
    public void pictureSizeIsTheSmallestOfItsRatioReachingTheMegapixelsElseTheFirst() {
        // Among the 4:3 sizes, 4032x3024 (12.2 MP) and 2592x1944 (5.04 MP) reach 5 MP, and the
        // smaller of the two is chosen.
        assertEquals(new Size(2592, 1944), SizeOptimizer.getOptimalSizeAtLeastArea(cameraSizes, new Size(4, 3), 5));
        // Neither size reaches 5 MP, so the first one in the list is returned.
        assertEquals(new Size(1440, 1080), SizeOptimizer.getOptimalSizeAtLeastArea(
                Arrays.asList(new Size(1440, 1080), new Size(640, 480)), new Size(4, 3), 5));
    }

    @Test
    public void cropTrimsTheSideThatIsTooLong() {
        // 4000x3000 cropped to 16:9 keeps the width, and the height becomes 4000 * 9 / 16 = 2250.
        assertEquals(new Size(4000, 2250), SizeOptimizer.getCropSize(new Size(4000, 3000), new Size(1920, 1080)));
        // For a 1:1 ratio the taller side is cut down to the width.
        assertEquals(new Size(3000, 3000), SizeOptimizer.getCropSize(new Size(3000, 4000), new Size(1, 1)));
        // The largest size is chosen by area.
        assertEquals(new Size(4032, 3024), SizeOptimizer.getLargestSize(cameraSizes));
        // A 1080x1920 screen fits a 3:4 view of 1080x1440.
        assertEquals(new Size(1080, 1440), SizeOptimizer.getSizeForRatio(1080, 1920, new Size(3, 4)));
    }
}
