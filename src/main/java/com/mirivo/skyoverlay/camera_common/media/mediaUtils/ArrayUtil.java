/*
 * Returns a new array holding first's elements followed by second's. Either array may be empty,
 * but a null array throws.
 */
package com.mirivo.skyoverlay.camera_common.media.mediaUtils;

public class ArrayUtil {

    public static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
