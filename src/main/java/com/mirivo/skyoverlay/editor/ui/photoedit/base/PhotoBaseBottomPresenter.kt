/*
 * Presenter for the photo editor's bottom menu that turns events from the app-wide PhotoFunction
 * into calls on its MvpView. attachView adds this instance to all eight PhotoFunction listener
 * lists and detachView removes it from each, so the two calls must stay paired. Path events drive
 * the save icon from progress to completion, while policy and filter events move and enable the
 * menu. Clicks come back through shareEdit, requestClose and onFilterToggleClicked, and the toggle
 * click switches the shared policy between OPEN and CLOSE.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import android.content.Context

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.editor.analytics.Edit
import com.mirivo.skyoverlay.editor.model.FilterInfo
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction

abstract class PhotoBaseBottomPresenter<T : PhotoBaseBottomMvpView> : BasePresenter<T>(),
    PhotoFunction.IndexListener,
    PhotoFunction.PolicyListener,
    PhotoFunction.FilterListener,
    PhotoFunction.ToggleListener,
    PhotoFunction.PathPairListener,
    PhotoFunction.FilePathListener,
    PhotoFunction.PathListener,
    PhotoFunction.StyleListener {

    /**
     * Fetched once at construction; the same PhotoFunction is shared with every other subscriber.
     */
    private val photoFunction: PhotoFunction = MiriVoApp.getPhotoFunction()

    override fun attachView(mvpView: T) {
        super.attachView(mvpView)
        // Registered after super.attachView so the view is set before any callback can reach
        // mvpView.
        photoFunction.styleListeners.add(this)
        photoFunction.policyListeners.add(this)
        photoFunction.indexListeners.add(this)
        photoFunction.filterListeners.add(this)
        photoFunction.pathListeners.add(this)
        photoFunction.filePathListeners.add(this)
        photoFunction.pathPairListeners.add(this)
        photoFunction.toggleListeners.add(this)
    }

    override fun detachView() {
        super.detachView()
        // Without removal, this presenter would stay in the shared lists and keep receiving events
        // after its view is gone.
        photoFunction.styleListeners.remove(this)
        photoFunction.policyListeners.remove(this)
        photoFunction.indexListeners.remove(this)
        photoFunction.filterListeners.remove(this)
        photoFunction.pathListeners.remove(this)
        photoFunction.filePathListeners.remove(this)
        photoFunction.pathPairListeners.remove(this)
        photoFunction.toggleListeners.remove(this)
    }

    override fun onStyleChanged(newStyle: UIConstant.FlashState) {
        // Only acts when a label is set; an empty label leaves the menu unchanged.
        if (photoFunction.label.isNotEmpty()) {
            mvpView.hideFilterMenu()
        }
    }

    override fun onPolicyChanged(newPolicy: UIConstant.LatchState) {

        Log.e("onPolicyChanged: ", "PhotoBaseBottomPresenter if filter ")
        // Close sets the save icon to PROHIBIT before the container moves. Both open and close
        // then reposition with animation.
        if (newPolicy.isClosed()) {
            Log.e("onPolicyChanged: ", "PhotoBaseBottomPresenter if ")
            mvpView.hideBottomMenu()
        }
        mvpView.setBottomState(newPolicy.isOpen(), true)
        mvpView.setBottomEnabledAnimated(
            FilterInfo
                .getInstance()
                .hasUnchecked(), newPolicy.isOpen()
        )
    }

    override fun onIndex(index: Int) {
        Log.e("onIndex: ","PhotoBaseBottomPresenter index => $index")

        if (photoFunction.label.isNotEmpty()) {
            mvpView.hideFilterMenu()
        }
    }

    override fun onFilterChanged(
        filterPos: Int,
        item: Filter,
        direction: FilterMenuGestureEvent.SwipeDirection
    ) {
        // The original filter sets the save icon to PROHIBIT; any other filter sets it to READY.
        if (item.type.isOriginal) {
            mvpView.hideBottomMenu()
        } else {
            mvpView.hideFilterMenu()
        }
        mvpView.setBottomEnabledAnimated(
            FilterInfo
                .getInstance()
                .hasUnchecked(), photoFunction.policy.isOpen()
        )
    }

    override fun onPath(path: String) {
        // A new path disables all three icons and starts the save progress animation until
        // onFilePath or onPathPair completes it.
        mvpView.setBottomEnabled(false)
        mvpView.resetBottomMenu()
    }

    override fun onFilePath(path: String) {
        Log.e("PhotoBaseBottomPresenter", "onFilePath: ")
        // Order: finish progress, re-enable share and filter, then mark the save icon SUCCESS.
        mvpView.showRetryButton()
        mvpView.setBottomVisible(true)
        mvpView.setFilterMenuVisible(true)
        mvpView.showBottomMenu()
    }

    override fun onPathPair(path: String, message: String?) {
        // Unlike onFilePath, this re-enables all icons and leaves the save icon in READY.
        mvpView.showRetryButton()
        mvpView.setBottomEnabled(true)
        mvpView.hideFilterMenu()
    }

    override fun onToggle(gone: Boolean) {
        // The gone flag is passed on unchanged as the filter icon's enabled flag.
        mvpView.setFilterMenuVisible(gone)
    }

    /**
     * Called from the fragment's onGlobalLayout to apply the current policy with no animation.
     */
    fun updateFilterState() {
        mvpView.setBottomState(photoFunction.policy.isOpen(), false)
        mvpView.setBottomEnabledAnimated(
            FilterInfo
                .getInstance()
                .hasUnchecked(), photoFunction.policy.isOpen()
        )
    }

    fun shareEdit() {
        val context: Context = mvpView.activityContext
        // Logs the share analytics event before notifying PhotoFunction of the update.
        Edit.logShare(context)
        photoFunction.notifyUpdate()
    }

    fun requestClose() {
        photoFunction.notifyReset()
    }

    fun onFilterToggleClicked() {
        Log.e("onFilterToggleClicked: ", "photoFunction.policy => ${photoFunction.policy}")
        // Trace: OPEN with the save icon in READY calls hideRetryButton, which sets PROHIBIT and
        // then CLOSE. OPEN otherwise clears the label and sets CLOSE. CLOSE sets OPEN. Any other
        // policy is ignored.
        when (photoFunction.policy) {
            UIConstant.LatchState.OPEN -> {
                if (mvpView.isBottomMenuShown()) {
                    mvpView.hideRetryButton()
                } else {
                    photoFunction.label = ""
                    photoFunction.policy = UIConstant.LatchState.CLOSE
                }
            }
            UIConstant.LatchState.CLOSE -> photoFunction.policy = UIConstant.LatchState.OPEN
            else -> {
            }
        }
    }
}
