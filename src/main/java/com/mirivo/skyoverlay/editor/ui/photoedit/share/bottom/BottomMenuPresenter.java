/*
 * Presenter for the share screen's bottom menu. It remembers whether sharing was asked for and
 * reacts to that flag when the screen resumes.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.bottom;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomPresenter;

public final class BottomMenuPresenter extends PhotoBaseBottomPresenter<BottomMenuMvpView> {

    private boolean shareRequested;

    public BottomMenuPresenter() {
    }

    public final void setShareRequested(boolean share) {
        this.shareRequested = share;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is not reset here, so every later resume shows the menu again until
        // setShareRequested(false) is called.
        if (this.shareRequested) {
            getMvpView().showShareMenu();
        }

    }
}
