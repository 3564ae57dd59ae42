/*
 * Connects a top-bar view to the PhotoFunction object from MiriVoApp. It turns that object's
 * style, policy and path callbacks into view updates and passes sky-toggle and save requests back
 * to it. attachView and detachView must be paired, since the listener lists live on that object
 * rather than on the presenter. A save reports its pending path through onPath, which disables the
 * back and sky icons. The final path arrives through onFilePath or onPathPair, which re-enable
 * them and open the share screen.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import android.content.Context
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.editor.analytics.Edit
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction

abstract class PhotoBaseTopPresenter<T : PhotoBaseTopMvpView> : BasePresenter<T>(), PhotoFunction.PolicyListener,
        PhotoFunction.PathPairListener,
        PhotoFunction.FilePathListener,
        PhotoFunction.PathListener,
        PhotoFunction.StyleListener {
    val photoFunction: PhotoFunction = MiriVoApp.getPhotoFunction()

    override fun attachView(mvpView: T) {
        super.attachView(mvpView)
        photoFunction.styleListeners.add(this)
        photoFunction.policyListeners.add(this)
        photoFunction.pathListeners.add(this)

        photoFunction.filePathListeners.add(this)
        photoFunction.pathPairListeners.add(this)
    }

    override fun detachView() {
        super.detachView()
        photoFunction.styleListeners.remove(this)
        photoFunction.policyListeners.remove(this)
        photoFunction.pathListeners.remove(this)

        photoFunction.filePathListeners.remove(this)
        photoFunction.pathPairListeners.remove(this)
    }

    fun openTopBar() {
        onPolicyChanged(UIConstant.LatchState.OPEN)
    }

    override fun onStyleChanged(result: UIConstant.FlashState) {
        // isOn picks the cloud-on or cloud-off icon, and isEnabled fades or restores it.
        view.setTopVisible(result.isOn)
        view.setTopEnabled(result.isEnabled)
    }

    override fun onPolicyChanged(result: UIConstant.LatchState){
        if (result.isOpen) {
            view.hideSaveButton()
        } else {
            view.showSaveButton()
        }
    }

    override fun onPath(filePath: String) {
        view.setSaveCompleted(false, filePath)
    }

    override fun onFilePath(filePath: String) {
        Log.e("PhotoBaseTopPresenter", "onFilePath: filePath => $filePath")
        view.setSaveCompleted(true, filePath)
        view.showBackButton()
        view.setTitle(filePath)
    }

    /**
     * The message is ignored, so a pair is handled exactly like a lone file path.
     */
    override fun onPathPair(filePath: String, message: String?) {
        Log.e("PhotoBaseTopPresenter", "onPathPair: onFilePath")
        onFilePath(filePath)
    }

    fun saveSkyImage(){
        // Only the style is flipped here; the sky icon changes when onStyleChanged is called.
        photoFunction.style = photoFunction.style.toggle()
        val context: Context = MiriVoApp.getContext()
        Edit.logSkyButton(context)
    }

    fun triggerSave(){
        // The fragment shows its progress dialog before this call and dismisses it only when
        // onFilePath or onPathPair later reaches setTitle.
        photoFunction.notifyReset()
    }
}
