/*
 * Contract through which the more-menu presenter pushes timer, flash, grid and enabled state into
 * its view, and shows or hides the flash button.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.more;

import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface MoreMenuMvpView extends MvpView {

    void setTimerMode(UIConstant.CountdownTimer countdownTimer);

    void setFlashOn(boolean isFlashOn);

    void setGridOn(boolean isOn);

    void setEnabledState(boolean isEnabledState);

    void showFlash();

    void hideFlash();
}
