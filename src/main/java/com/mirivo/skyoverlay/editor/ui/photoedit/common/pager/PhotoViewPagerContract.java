package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import android.util.SparseBooleanArray;
import android.view.View;

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

import java.util.List;

/**
 * What the center presenter asks of the photo pager: its pages, their readiness and which of them
 * loaded.
 */
public interface PhotoViewPagerContract {

    void setOnHolderPreparedListener(OnPageSelectedListener listener);

    void setOnSupportInfoListener(OnSelectionChangedListener listener);

    void setContents(List<MediaContent> contents);

    /**
     * Calls back once the page at position has finished loading, at once if it already has.
     */
    void runWhenReady(int position, ReadyCallback callback);

    void preloadPage(int position);

    /**
     * The image of the page at position, or null when that page does not exist.
     */
    View getHolderView(int position);

    interface OnPageSelectedListener {
        void onPageSelected(int page, boolean left);
    }

    interface OnSelectionChangedListener {
        /**
         * In the adapter, selections maps each page position to whether its picture loaded.
         */
        void onSelectionChanged(SparseBooleanArray selections);
    }

    interface ReadyCallback {
        /**
         * Ready when the page's picture loaded, idle when it failed.
         */
        void onViewPagerReady();

        void onViewPagerIdle();
    }
}
