/*
 * Orders files by their name alone, ignoring the parent path, with case-sensitive String.compareTo
 * through one shared instance.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {
    static final Comparator<File> FILE_NAME_ORDER = new FileNameComparator();

    private FileNameComparator() {
    }

    @Override
    public final int compare(File file1, File file2) {
        return file1.getName().compareTo(file2.getName());
    }
}
