/*
 * Callbacks the settings bottom presenter uses to draw the contact line and wire its tap.
 */
package com.mirivo.skyoverlay.editor.ui.setting.bottom;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface BottomMenuMvpView extends MvpView {
    /**
     * emailLen is the length of the trailing part of the text that gets underlined.
     */
    void showUnderlinedContract(String email, int emailLen);
    void bindContractClick(final String subject, final String body, final String email);
}
