/*
 * Bottom menu fragment that carries one boolean from its factory to its presenter: newInstance
 * puts it in the fragment arguments, and onViewCreated reads it back and passes it to
 * setShareRequested. The presenter is created as a BottomMenuPresenter, which the cast in
 * onViewCreated depends on, and resumes are forwarded to it.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.bottom

import android.os.Bundle
import android.view.View
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomPresenter

class BottomMenuFragment : PhotoBaseBottomFragment<BottomMenuMvpView>(), BottomMenuMvpView {

    companion object BottomMenuFactory {
        fun newInstance(fromCloud: Boolean): BottomMenuFragment {
            val bottomMenuFragment = BottomMenuFragment()
            val folder = Bundle()
            // Keyed by the enum constant's name, the same key onViewCreated reads; when the
            // fragment has no arguments the flag falls back to false.
            folder.putBoolean(BottomArg.FROM_CLOUD.name, fromCloud)
            bottomMenuFragment.arguments = folder
            return bottomMenuFragment
        }
    }

    protected enum class BottomArg {
        FROM_CLOUD
    }

    override fun createPresenter(): PhotoBaseBottomPresenter<BottomMenuMvpView> = BottomMenuPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (presenter as BottomMenuPresenter).setShareRequested(
            arguments?.getBoolean(BottomArg.FROM_CLOUD.name) ?: false
        )
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun showShareMenu() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
