/*
 * Declares the icon and state updates that TopMenuPresenter pushes to its view; each square flag
 * selects the icon set for a square aspect ratio.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.top;

import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface TopMenuMvpView extends MvpView {
    void updateSky(boolean on, boolean square);

    void updateMore(boolean opened, boolean square);

    void updateRotate(boolean square);

    void updateAspectRatio(UIConstant.AspectRatio style, boolean square);

    void updateClose(boolean square);

    void updateSkyVisible(boolean visible);

    void updateActive(boolean active);
}
