/*
 * Marks the folder screen's view type for its presenter and adds no methods.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface FolderMvpView extends MvpView {
}
