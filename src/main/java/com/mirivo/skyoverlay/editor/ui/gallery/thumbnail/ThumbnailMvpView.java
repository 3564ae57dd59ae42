/*
 * Calls a presenter makes on the thumbnail screen: scroll to a position, show or hide the empty
 * state, and toggle the shadow.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface ThumbnailMvpView extends MvpView {
    void scrollToItem(int position, boolean smooth);

    void updateEmptyState(int count);

    void setShadowVisible(boolean isVisible);
}
