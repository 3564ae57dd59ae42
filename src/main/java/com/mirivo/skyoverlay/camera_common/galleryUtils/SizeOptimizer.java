/*
 * Picks sizes from lists of android.util.Size by aspect ratio and area. The selectors copy the
 * input list and sort the copy with the ratio-distance comparator, so the entry whose ratio is
 * nearest the target comes first. They then scan only the entries sharing that first entry's exact
 * ratio. Ratios are always height over width, and the nested SizeComparators class holds the
 * comparison logic that the package comparators delegate to.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SizeOptimizer {

    private static final String TAG = SizeOptimizer.class.getSimpleName();

    /**
     * Among the sizes with the ratio nearest to ratios, returns the one whose area is closest to
     * the area of ratios itself; option must not be empty, or sizes.get(0) throws.
     */
    public static Size getClosestSizeByArea(List<Size> option, Size ratios) {
        float targetRatio = (float) ratios.getHeight() / ratios.getWidth();
        List<Size> sizes = copySizes(option);
        Collections.sort(sizes, SizeComparators.createRatioComparator(targetRatio));
        float ratio = (float) sizes.get(0).getHeight() / sizes.get(0).getWidth();
        int targetArea = ratios.getWidth() * ratios.getHeight();
        int distance = Integer.MAX_VALUE;
        Size closest = sizes.get(0);
        for (Size size : sizes) {
            // Exact float equality keeps only sizes with the first entry's ratio.
            if (ratio != (float) size.getHeight() / size.getWidth()) {
                continue;
            }
            int areaOfSize = size.getWidth() * size.getHeight();
            int diff = Math.abs(areaOfSize - targetArea);
            // Strict less-than keeps the earliest of equally distant sizes; within one ratio the
            // sort puts the widest first.
            if (diff < distance) {
                distance = diff;
                closest = size;
            }
        }
        return closest;
    }

    /**
     * Among the sizes with the nearest ratio, returns the last one in sorted order whose rounded
     * megapixels reach minimumMegaPixels, and otherwise the first size with that ratio.
     */
    public static Size getOptimalSizeAtLeastArea(List<Size> option, Size ratios, int minimumMegaPixels) {
        float targetRatio = (float) ratios.getHeight() / ratios.getWidth();
        List<Size> sizes = copySizes(option);
        Collections.sort(sizes, SizeComparators.createRatioComparator(targetRatio));
        float ratio = (float) sizes.get(0).getHeight() / sizes.get(0).getWidth();
        Size last = null;
        for (Size size : sizes) {
            if (ratio != (float) size.getHeight() / size.getWidth()) {
                continue;
            }
            // Sizes of one ratio sit widest first, so the last match is the smallest that meets
            // the minimum: a minimum of 8 with 4000x3000 (12), 3264x2448 (8) and 1920x1440 (3)
            // gives 3264x2448.
            if (minimumMegaPixels <= getMegaPixels(size)) {
                last = size;
            }
        }
        if (last != null) {
            return last;
        }

        last = sizes.get(0);

        // The first sorted entry always matches its own ratio, so this loop returns it at once
        // unless that ratio is NaN for a 0x0 size, in which case last, the same entry, is
        // returned.
        for (Size size : sizes) {
            if (ratio == (float) size.getHeight() / size.getWidth()) {
                return size;
            }
        }

        return last;
    }

    /**
     * Largest part of source that has the aspect ratio of destination.
     */
    public static Size getCropSize(Size source, Size destination) {
        float srcRatio = (float) source.getHeight() / source.getWidth();
        float destRatio = (float) destination.getHeight() / destination.getWidth();
        int cropSizeW = source.getWidth();
        int cropSizeH = source.getHeight();
        // A taller target narrows the width: source 4000x3000 (0.75) to destination 1000x1000
        // (1.0) gives 3000x3000.
        if (srcRatio < destRatio) {
            cropSizeW = Math.round(source.getHeight() / destRatio);
        }
        // A wider target shortens the height: source 3000x4000 to 1600x900 (0.5625) gives 3000 by
        // round(1687.5) = 1688; equal ratios leave the source unchanged.
        if (srcRatio > destRatio) {
            cropSizeH = Math.round(source.getWidth() * destRatio);
        }
        return new Size(cropSizeW, cropSizeH);
    }

    /**
     * Sorts a copy by ascending area and keeps overwriting the result, so the largest area wins;
     * an empty list gives null.
     */
    public static Size getLargestSize(List<Size> sizes) {
        List<Size> sizeList = copySizes(sizes);
        Size largestSize = null;
        Collections.sort(sizeList, SizeComparators.BY_AREA);
        for (Size size : sizeList) {
            float ratio = (float) size.getHeight() / size.getWidth();
            // A width of 0 makes the ratio Infinity, or NaN for 0x0, which fails this test, so
            // such sizes are skipped.
            if (ratio < Float.MAX_VALUE) {
                largestSize = size;
            }
        }
        return largestSize;
    }

    /**
     * Treats originSize as a ratio and scales it with integer division. Only 3x4 and 1x1 consult
     * viewR: when viewR equals desiredR the height becomes desiredR, otherwise the width becomes
     * viewR. Every other ratio sets the height to desiredR, so 3x4 with desiredR 1920 gives
     * 1440x1920.
     */
    public static Size getSizeForRatio(int viewR, int desiredR, Size originSize) {
        int originW = originSize.getWidth();
        int originH = originSize.getHeight();
        Size newSize;
        if ((originW == 3 && originH == 4) || (originW == 1 && originH == 1)) {
            if (viewR == desiredR) {
                newSize = new Size(originW * desiredR / originH, desiredR);
            } else {
                // Example: 3x4 with viewR 1080 gives 1080x1440.
                newSize = new Size(viewR, originH * viewR / originW);
            }
        } else {
            newSize = new Size(originW * desiredR / originH , desiredR);
        }
        return newSize;
    }

    /**
     * Sorting works on new Size objects in a new list, so the caller's list keeps its order.
     */
    private static List<Size> copySizes(List<Size> sizes) {
        ArrayList<Size> copy = new ArrayList<Size>();
        for (Size size : sizes)
            copy.add(new Size(size.getWidth(), size.getHeight()));
        return copy;
    }

    private static int getMegaPixels(Size size) {
        // Rounds to the nearest whole megapixel: 1,499,999 pixels counts as 1 and 1,500,000 as 2.
        return Math.round(size.getWidth() * size.getHeight() / 1E6f);
    }

    /**
     * Holds the comparison logic the package comparator classes delegate to, plus shared
     * comparator instances.
     */
    public static class SizeComparators {
        /**
         * Public and non-final, so reassigning either field changes it for every user.
         */
        public static Comparator<Size> BY_AREA = AreaComparator.AREA_ORDER;
        public static Comparator<Size> BY_SIZE = SizeComparator.SIZE_ORDER;

        /**
         * Returns 1 when destination is wider, or equally wide and taller, and -1 when destination
         * is narrower, or equally wide and shorter. It returns 0 only for equal sizes, which puts
         * larger sizes first.
         */
        static final int compareBySize(Size source, Size destination) {
            boolean compareWidth = destination.getWidth() > source.getWidth();
            if ((destination.getWidth() == source.getWidth()) && (destination.getHeight() > source.getHeight())) {
                compareWidth = true;
            }
            return compareWidth ? 1 : destination.getWidth() < source.getWidth() ? -1 : (destination.getHeight() == source.getHeight() ? 0 : destination.getHeight() > source.getHeight() ? 1 : -1);
        }

        public static Comparator<Size> createRatioComparator(float ratio) {
            return new AspectRatioComparator(ratio);
        }

        static final int compareByRatioDistance(float targetRatio, Size size1, Size size2) {
            float ratio1 = (float) size1.getHeight() / size1.getWidth();
            float ratio2 = (float) size2.getHeight() / size2.getWidth();
            if (ratio1 != ratio2) {
                // size1 goes first when its distance to targetRatio is no greater than size2's: a
                // target of 0.75 puts 4000x3000 (0.75) before 1920x1080 (0.5625).
                return !((Math.abs(ratio1 - targetRatio) - Math.abs(ratio2 - targetRatio)) > 0f) ? -1 : 1;
            }
            // Equal ratios sort wider first; equal widths give 0 when the heights also match and
            // -1 otherwise.
            return size2.getWidth() > size1.getWidth() ? 1 : (size2.getWidth() >= size1.getWidth() && size2.getHeight() <= size1.getHeight() && size2.getHeight() >= size1.getHeight() ? 0 : -1);
        }

    }
}
