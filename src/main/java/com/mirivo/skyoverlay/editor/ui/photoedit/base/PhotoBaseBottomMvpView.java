/*
 * Declares the calls a presenter makes on the photo editor's bottom area: bar visibility and
 * enabled state, optionally animated, the filter menu, showing, hiding, querying and resetting the
 * bottom menu, and the retry button.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface PhotoBaseBottomMvpView extends MvpView {

    void setBottomVisible(boolean isVisible);
    void setBottomState(boolean isEnabled, boolean isVisible);
    void setBottomEnabled(boolean isVisible);
    void setBottomEnabledAnimated(boolean isVisible,boolean isAnimated);

    void setFilterMenuVisible(boolean isVisible);
    void hideFilterMenu();

    void showBottomMenu();
    void hideBottomMenu();
    boolean isBottomMenuShown();
    void resetBottomMenu();

    void showRetryButton();
    void hideRetryButton();
}
