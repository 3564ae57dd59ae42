/*
 * View contract for the main center menu; it lets a presenter mark one menu item as selected.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.center;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterMvpView;

public interface CenterMenuMvpView extends PhotoBaseCenterMvpView {
    void setSelectedItem(int pickMenu);
}
