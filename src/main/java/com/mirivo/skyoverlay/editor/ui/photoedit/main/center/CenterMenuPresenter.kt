/*
 * Presenter for the center pager, which lists the media of one bucket from the MediaRepository
 * singleton. isCurrentContentPath sets the bucket id. That id is then used by both loadContents
 * and the full reload in onFilePath.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.center

import android.view.View

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterPresenter

class CenterMenuPresenter : PhotoBaseCenterPresenter<CenterMenuMvpView>() {

    /**
     * Null until isCurrentContentPath runs; passed unchanged to getContentsAsList.
     */
    private var bucketId: String? = null
    override fun loadContents(): MutableList<MediaContent> {
        return MediaRepository.getInstance().getContentsAsList(bucketId)
    }

    /**
     * Reloads the whole bucket on any path change. An empty result finishes the activity instead of
     * updating the adapter. A pending lock is notified and cleared either way.
     */
    override fun onFilePath(filePath: String) {
        setContents(MediaRepository.getInstance().getContentsAsList(bucketId))
        if (contents.isEmpty()) {
            mvpView.finishActivity()
        }else {
            adapterContract.setContents(contents)
            // Only on a non-empty reload is the shared PhotoFunction marked not ready and labelled
            // with the changed path.
            photoFunction.ready = false
            photoFunction.label = filePath
        }
        if (photoFunction.locked){
            photoFunction.notifyUpdate()
            photoFunction.locked = false
        }
    }

    override fun photoHolderPrepared(position: Int, isPrepared: Boolean) {
        // Forwards every prepared position regardless of isPrepared; PhotoMainActivity filters by
        // its own position.
        mvpView.setSelectedItem(position)
    }

    fun isCurrentContentPath(bucketId : String?){
        this.bucketId = bucketId
    }

    fun applySupportInfo() : View{
        return adapterContract.getHolderView(currentPosition)
    }

}
