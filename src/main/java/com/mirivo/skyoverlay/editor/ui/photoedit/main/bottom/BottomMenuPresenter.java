/*
 * Presenter for the main photo edit bottom menu; it adds nothing to the base bottom presenter.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.bottom;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomPresenter;

public final class BottomMenuPresenter extends PhotoBaseBottomPresenter<PhotoBottomMenuMvpView> {

    public BottomMenuPresenter() {
    }

}
