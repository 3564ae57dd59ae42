/*
 * Center pager fragment of PhotoMainActivity. newInstance packs the position, bucket id, image
 * path and content into the arguments. initPagerViews passes the bucket id and starting position
 * to a CenterMenuPresenter. When the presenter reports a prepared holder, setSelectedItem forwards
 * its position to the activity so it can release the postponed enter transition.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.center

import android.os.Bundle
import android.view.View

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterPresenter
import com.mirivo.skyoverlay.editor.ui.photoedit.main.PhotoMainActivity

class CenterMenuFragment : PhotoBaseCenterFragment<CenterMenuMvpView>() , CenterMenuMvpView {

    companion object {
        fun newInstance(position : Int , bucketId : String , imagePath: String , content: MediaContent) : CenterMenuFragment {
            val fragment = CenterMenuFragment()

            val bundle = Bundle()

            bundle.putInt(PhotoBaseCenterFragment.ArgumentKey.POSITION.name,position)
            bundle.putString(PhotoBaseCenterFragment.ArgumentKey.FOLDER_BUCKET_ID.name,bucketId)
            bundle.putString(PhotoBaseCenterFragment.ArgumentKey.IMAGE_PATH.name,imagePath)
            bundle.putParcelable(PhotoBaseCenterFragment.ArgumentKey.CONTENT.name,content)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the bucket id on the presenter before initialize runs with the adapter and starting
     * position, so the bucket is already set; without arguments nothing is initialized.
     */
    override fun initPagerViews() {
        arguments?.let {
            (presenter as CenterMenuPresenter).isCurrentContentPath(it.getString(ArgumentKey.FOLDER_BUCKET_ID.name))
            presenter.initialize(adapter , it.getInt(ArgumentKey.POSITION.name))
        }
    }

    override fun createPresenter(): PhotoBaseCenterPresenter<CenterMenuMvpView> {
        return CenterMenuPresenter()
    }

    /**
     * Assumes the host is PhotoMainActivity; the cast throws in any other activity.
     */
    override fun setSelectedItem(position: Int) {
        (activity as PhotoMainActivity).onPositionReady(position)
    }


    /**
     * Returns the pager holder view at the presenter's current position.
     */
    fun disablePaging() : View{
        return (presenter as CenterMenuPresenter).applySupportInfo()
    }
}
