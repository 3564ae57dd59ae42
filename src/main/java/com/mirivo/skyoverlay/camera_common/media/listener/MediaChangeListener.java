/*
 * Callback contract for media-set changes and for the loading state turning on or off.
 */
package com.mirivo.skyoverlay.camera_common.media.listener;

public interface MediaChangeListener {
    void onMediaChanged();
    void onLoadingChanged(boolean loading);
}
