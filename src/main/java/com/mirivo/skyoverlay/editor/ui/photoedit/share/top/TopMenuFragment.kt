/*
 * Top bar fragment: its presenter hides the save button once views are initialized, and the back
 * icon finishes the activity and removes its task from the recent-apps list.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.top

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopPresenter

class TopMenuFragment : PhotoBaseTopFragment<TopMenuMvpView>(), TopMenuMvpView {

  companion object TopMenuFactory {
    fun newInstance(): TopMenuFragment {
      return TopMenuFragment()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun initViews() {
    (presenter as TopMenuPresenter).closeMenu()
  }

  override fun createPresenter(): PhotoBaseTopPresenter<TopMenuMvpView> = TopMenuPresenter()

  override fun onBackIconClick() {
    requireActivity().finishAndRemoveTask()
  }
}
