/*
 * Adapts the adapter's folder-select callback to FolderFragment by passing each tapped folder to
 * its selectFolder.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;

final class FragmentFolderListener implements FolderAdapter.FolderSelectListener {

    private final FolderFragment fragment;

    FragmentFolderListener(FolderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onFolderSelected(MediaFolder mediaFolder) {
        this.fragment.selectFolder(mediaFolder);
    }
}
