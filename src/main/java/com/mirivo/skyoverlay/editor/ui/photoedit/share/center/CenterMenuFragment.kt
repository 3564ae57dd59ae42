/*
 * Center pager fragment for one media item: newInstance stores the image path and the parcelable
 * content in the arguments under the base class keys, and initPagerViews restores the content into
 * the presenter before initializing it with the adapter at position 0. Resumes are forwarded to
 * the presenter, which checks that the content's file still exists.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.center

import android.os.Bundle
import android.os.Parcelable
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterPresenter

class CenterMenuFragment : PhotoBaseCenterFragment<CenterMenuMvpView>(), CenterMenuMvpView {

    companion object CenterMenuFactory {
        fun newInstance(imagePath: String, content: MediaContent): CenterMenuFragment {
            val centerMenuFragment = CenterMenuFragment()
            val folder = Bundle()
            folder.putString(PhotoBaseCenterFragment.ArgumentKey.IMAGE_PATH.name, imagePath)
            folder.putParcelable(PhotoBaseCenterFragment.ArgumentKey.CONTENT.name, content)
            centerMenuFragment.arguments = folder
            return centerMenuFragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initPagerViews() {
        // Content is assigned before initialize because the presenter's lateinit content is read
        // by its loadContents and onResume; when the arguments are null neither step runs.
        arguments?.let {
            (presenter as CenterMenuPresenter).content =
                it.getParcelable<Parcelable>(PhotoBaseCenterFragment.ArgumentKey.CONTENT.name) as MediaContent
            presenter.initialize(adapter, 0)
        }
    }

    override fun createPresenter(): PhotoBaseCenterPresenter<CenterMenuMvpView> =
        CenterMenuPresenter()


    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
