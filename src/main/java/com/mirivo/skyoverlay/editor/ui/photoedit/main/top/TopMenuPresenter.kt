/*
 * Shows the photo position as progress in the top menu. The presenter joins photoFunction's
 * position listeners when a view attaches and leaves on detach, so onPosition updates reach the
 * view only while it is attached.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.top

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopPresenter
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction

class TopMenuPresenter : PhotoBaseTopPresenter<TopMenuMvpView>(),
    PhotoFunction.PositionListener {

    override fun attachView(mvpView: TopMenuMvpView) {
        super.attachView(mvpView)
        photoFunction.positionListeners.add(this)
    }

    override fun detachView() {
        super.detachView()
        photoFunction.positionListeners.remove(this)
    }

    fun loadBucket(bucketId: String, index: Int) {
        // The progress starts at 0 of 0 until onPosition reports real values.
        view.setProgress(0, 0)
    }

    override fun onPosition(position: Int, total: Int) {
        Log.e("onPosition: ","TopMenuPresenter no. => $position / $total")
        // position and total are passed straight through, with no range check.
        view.setProgress(position, total)
    }
}
