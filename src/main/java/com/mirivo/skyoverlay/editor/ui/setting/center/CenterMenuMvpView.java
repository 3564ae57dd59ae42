/*
 * Contract the presenter uses to drive the settings menu: checkbox states, badge visibility,
 * version text and the two location denial dialogs. The fragment implements it by mapping each
 * call to a row id.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface CenterMenuMvpView extends MvpView {

    void setPositionSaveChecked(boolean check);

    void setVersionText(String versionText);

    void setSilentModeChecked(boolean check);

    void setWaterMarkChecked(boolean check);

    void setGeneralNoticeChecked(boolean check);

    void setReviewBadgeVisible(boolean visible);

    void setNoticeBadge(boolean visible);

    void setHelpTranslateVisible(boolean visible);

    void setSpecialThanksVisible(boolean visible);

    void showLocationPermissionDenied();

    void showLocationServiceOff();
}
