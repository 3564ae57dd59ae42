/*
 * Operations a caller uses to edit the thumbnail list by index and to find a bound thumbnail's
 * image by transition name.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.view.View;

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

public interface ThumbnailAdapterContract {
    View findViewByTransitionName(String transitionName);

    void clearItems();

    void removeItemsFrom(int index);

    void setItem(MediaContent mediaContent, int index);
}
