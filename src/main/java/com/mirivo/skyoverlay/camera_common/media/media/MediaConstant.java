/*
 * Tags for folder kinds and content kinds, including placeholder states.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

public class MediaConstant {

    public enum FolderState {
        TOTAL,
        NORMAL,
        MARKED,
        ERROR,
        EMPTY
    }

    public enum ContentType {
        IMAGE,
        VIDEO,
        ERROR,
        EMPTY,
        GHOST
    }

}
