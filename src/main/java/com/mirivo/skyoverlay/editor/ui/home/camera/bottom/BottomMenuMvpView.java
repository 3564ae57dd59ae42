/*
 * Callbacks the bottom-menu presenter uses to drive the fragment: container offsets, icon and
 * shutter appearance, capture progress, and switching between the timer and main layouts.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.bottom;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface BottomMenuMvpView extends MvpView {
    void setTimerContainerOffset(boolean isOpened);
    void setMainContainerOffset(boolean isOpened, boolean animate);

    void setFilterIcon(boolean isFilterMode, boolean isFilterEnable, boolean isLight);
    void setGalleryIconTheme(boolean isLight);
    void setShutterScale(boolean state, boolean animate);

    void onCaptureModeChanged(boolean isEnable);
    void onCaptureStarted();
    void onCaptureComplete(String filePath);

    void showTimerMode();
    void showMainMode();
}
