/*
 * Keeps one process-wide list of transition names behind a single instance; getTransitionNames
 * logs its size and returns the live list itself, so every caller reads and changes the same list.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.transition;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.util.ArrayList;
import java.util.List;

public final class GalleryTransitionInfo {

    public static final GalleryTransitionInfo instance = new GalleryTransitionInfo();
    private static final List<String> transitionNames = new ArrayList<>();

    private GalleryTransitionInfo() {
    }

    public final List<String> getTransitionNames() {
        Log.e("getTransitionNames: ", "transitionNames ==> " + transitionNames.size());
        return transitionNames;
    }
}
