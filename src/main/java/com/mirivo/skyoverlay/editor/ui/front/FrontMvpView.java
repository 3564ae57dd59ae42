/*
 * Screen contract with one call that updates the settings icon from a flag.
 */
package com.mirivo.skyoverlay.editor.ui.front;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface FrontMvpView extends MvpView {

    void updateSettingIcon(boolean hasNewNotice);


}
