/*
 * View contract for the share bottom menu; it can be told to show the share menu.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.bottom;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomMvpView;

public interface BottomMenuMvpView extends PhotoBaseBottomMvpView {
    void showShareMenu();
}
