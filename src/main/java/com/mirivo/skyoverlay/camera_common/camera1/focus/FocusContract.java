/*
 * Listener that FocusManager notifies of the focus position, start, end, success and failure.
 */
package com.mirivo.skyoverlay.camera_common.camera1.focus;

public interface FocusContract {
    void endFocusing();

    void focusFailed();

    void focusSuccess();

    void setPosition(int x, int y);

    void startFocusing();
}
