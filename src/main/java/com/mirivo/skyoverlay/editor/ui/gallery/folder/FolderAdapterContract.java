/*
 * Lets a presenter hand a new folder list to the adapter.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;

import java.util.List;

public interface FolderAdapterContract {
    void updateFolders(List<MediaFolder> folders);
}
