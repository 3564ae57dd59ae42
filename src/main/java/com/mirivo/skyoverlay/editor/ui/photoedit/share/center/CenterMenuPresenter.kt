/*
 * Validates and shows a single media item in the center pager. The content must be set by the
 * caller first; onResume ends the task when its file is gone, loadContents builds the list or
 * reports why it cannot, and onFilePath hands the base class's contents to the adapter, labels the
 * center photo with the given path and forces an open latch closed.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share.center

import com.mirivo.skyoverlay.camera_common.media.media.MediaConstant
import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.editor.skyDetector.image.BitmapDecoder
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterPresenter
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoException
import com.mirivo.skyoverlay.media.util.MediaListUtil
import java.io.File

class CenterMenuPresenter : PhotoBaseCenterPresenter<CenterMenuMvpView>() {

    /**
     * Lateinit, so reading it in onResume or loadContents before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var content: MediaContent

    override fun onResume() {
        super.onResume()
        val file = File(content.path)
        // Runs on every resume, so a file removed while the screen was paused shows a storage
        // error and finishes the activity along with its task.
        if (!file.exists()) {
            mvpView.showError(PhotoException.PhotoStorageException("file is not exist"))
            mvpView.finishActivityAndRemoveTask()
        }
    }

    override fun loadContents(): List<MediaContent> {
        val mediaContents = ArrayList<MediaContent>()
        // An error tag or an unsupported format yields an empty list after showing the error, and
        // an empty list only closes the screen in onFilePath.
        when {
            content.tag == MediaConstant.ContentType.ERROR -> {
                mvpView.showError(PhotoException.PhotoStorageException("Error occurred"))
                return mediaContents
            }
            !BitmapDecoder.isSupported(content.path) -> {
                mvpView.showError(PhotoException.PhotoStorageException("Not supporting this image format"))
                return mediaContents
            }
            else -> {
                mediaContents.addAll(MediaListUtil.toMediaList(content))
                return mediaContents
            }
        }
    }

    override fun onFilePath(filePath: String) {
        /** nothing to show **/
        if (contents.isEmpty()) {
            mvpView.finishActivityAndRemoveTask()
            return
        }

        /** pass [contents] to the adapter **/
        adapterContract.setContents(contents)

        /** set center photo **/
        photoFunction.notifyToggle(false)
        photoFunction.label = filePath

        // Only an open policy changes: it becomes CLOSE and the current style is replaced by its
        // disabled form, while a closed policy and its style are left untouched.
        if (photoFunction.policy.isOpen) {
            photoFunction.policy = UIConstant.LatchState.CLOSE
            photoFunction.style = photoFunction.style.disable()
        }
    }

    override fun photoHolderPrepared(position: Int, onCenter: Boolean) {
    }
}
