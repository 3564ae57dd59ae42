/*
 * Keeps the top bar's save button hidden, once through closeMenu and again whenever the latch
 * policy changes to a closed state.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.top

import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopPresenter

class TopMenuPresenter : PhotoBaseTopPresenter<TopMenuMvpView>() {

  fun closeMenu() {
    mvpView.hideSaveButton()
  }

  override fun onPolicyChanged(result: UIConstant.LatchState) {
    super.onPolicyChanged(result)
    if (result.isClosed) {
      mvpView.hideSaveButton()
    }
  }

}
