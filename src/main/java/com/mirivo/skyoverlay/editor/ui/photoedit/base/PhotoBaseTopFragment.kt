/*
 * Provides the shared top bar for photo-edit screens: back, sky and save icons plus an index
 * indicator. Subclasses supply the presenter, the back action and extra view setup. onCreate
 * builds a progress dialog and attaches the fragment to its presenter, which stays attached until
 * onDestroy. Presenter callbacks may therefore arrive while no view exists, so each view-touching
 * callback first checks isViewAttached. A save tap shows the dialog, after an ad when online, and
 * asks the presenter to trigger a save. When the presenter later reports the finished file path,
 * the icons are re-enabled, the dialog is dismissed and SavedShareActivity opens with that path.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.editor.receiver.setEnabled as setEnabledFaded
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment
import com.mirivo.skyoverlay.editor.ui.share.SavedShareActivity
import com.mirivo.skyoverlay.editor.utils.AdUtils
import com.mirivo.skyoverlay.editor.utils.ConnectivityUtils
import com.mirivo.skyoverlay.editor.utils.Utils

abstract class PhotoBaseTopFragment<T : PhotoBaseTopMvpView> : BaseFragment(), PhotoBaseTopMvpView {

    private var saveDialog: Dialog? = null
    /**
     * Set once in onCreate; reading it earlier throws, and only subclasses may replace it.
     */
    lateinit var presenter: PhotoBaseTopPresenter<T>
        protected set

    /**
     * READY leaves the save icon opaque and enabled, SUCCESS keeps it opaque but disabled, and
     * PROHIBIT also dims it to 0.3 alpha.
     */
    enum class saveState{READY, SUCCESS, PROHIBIT}

    abstract fun createPresenter(): PhotoBaseTopPresenter<T>
    abstract fun onBackIconClick()
    abstract fun initViews()

    override fun setLayout(): Int {
        return R.layout.photo_menu_top
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        saveDialog = Utils.createProgressDialog(activity, "Saving Picture...")
        presenter = createPresenter()
        // The subclass must itself be the T its presenter expects; at runtime the cast checks
        // nothing beyond PhotoBaseTopMvpView, so a mismatch surfaces only where the presenter uses
        // T-specific members.
        presenter.attachView(this as T)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Each listener holds the fragment and forwards the tap to onBackIconClick or
        // applySkyFilter.
        view.findViewById<ImageView>(R.id.backIcon).setOnClickListener(BackClickListener(this))
        view.findViewById<ImageView>(R.id.skyIcon).setOnClickListener(SkyClickListener(this))
        view.findViewById<ImageView>(R.id.saveIcon).setOnClickListener(
                object : View.OnClickListener {
            override fun onClick(v: View) {
                // When online, an ad is shown first and the save starts once it is closed.
                if (ConnectivityUtils.isConnected(activity)){
                    AdUtils().showAd(activity, object: AdUtils.OnAdClosedListener {
                        override fun onAdClosed() {
                            // The dialog is not shown if the activity is gone or finishing, but
                            // the save is still requested either way.
                            if (activity != null && !activity!!.isFinishing) {
                                saveDialog!!.show()
                            }
                            requestSave()
                        }
                    })
                }else{
                    if (activity != null && !activity!!.isFinishing) {
                        saveDialog!!.show()
                    }
                    requestSave()
                }
            }
        })
    }

    private class BackClickListener internal constructor(private val fragment: PhotoBaseTopFragment<*>) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.onBackIconClick()
        }
    }

    private class SkyClickListener internal constructor(private val fragment: PhotoBaseTopFragment<*>) : View.OnClickListener {
        override fun onClick(v: View){
            fragment.applySkyFilter()
        }
    }

    fun requestSave() {
        presenter.triggerSave()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the presenter from the PhotoFunction listener lists it joined in attachView;
        // since attaching happens in onCreate, the registration spans the fragment rather than its
        // view.
        presenter.detachView()
    }

    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // Goes through the presenter's policy handler with the OPEN state, which takes the
        // hideSaveButton branch.
        presenter.openTopBar()
    }

    override fun setTopVisible(visible: Boolean) {
        if (isViewAttached) {
            requireView().findViewById<ImageView>(R.id.skyIcon).setImageResource(
                    if (visible) R.drawable.ic_cloud_on
                    else R.drawable.ic_cloud_off)
        }
    }

    override fun setTopEnabled(enabled: Boolean) {
        if (isViewAttached) {
            requireView().findViewById<ImageView>(R.id.skyIcon).setEnabledFaded(enabled)
        }
    }

    /**
     * completed is false while a path is pending and true once a file path arrives, so back and sky
     * stay disabled until the save completes.
     */
    override fun setSaveCompleted(completed: Boolean, path: String?) {
        Log.e("setSaveCompleted: ", "Save Completed completed => $completed")
        if (isViewAttached) {
            requireView().findViewById<ImageView>(R.id.backIcon).setEnabledFaded(completed)
            requireView().findViewById<ImageView>(R.id.skyIcon).setEnabledFaded(completed)
        }
    }

    override fun showBackButton() {
        if (isViewAttached) {
            setState(saveState.READY)
        }
    }

    override fun setTitle(title: String?) {
        Log.e("setTitle: ", "setState => SUCCESS ")
        if (isViewAttached) {
            setState(saveState.READY)
            // A local copy lets the nullable mutable property be smart-cast for the isShowing
            // check and dismiss.
            val saveDialog = this.saveDialog
            if (saveDialog != null && saveDialog.isShowing) {
                saveDialog.dismiss()
            }
            // The argument is the saved file path passed on from the presenter's onFilePath, and
            // the share screen reads it under the "path" key.
            val intent = Intent(activity, SavedShareActivity::class.java)
            intent.putExtra("path", title)
            startActivity(intent)
        }
    }

    /**
     * Uses requireView without checking isViewAttached, so it must only run while the view exists,
     * which would otherwise throw; both callers here check first.
     */
    fun setState(value: saveState) {
        when (value) {
            saveState.READY -> {
                requireView().findViewById<ImageView>(R.id.saveIcon).alpha = 1.0f
                requireView().findViewById<ImageView>(R.id.saveIcon).isEnabled = true
            }
            saveState.SUCCESS -> {
                requireView().findViewById<ImageView>(R.id.saveIcon).alpha = 1.0f
                requireView().findViewById<ImageView>(R.id.saveIcon).isEnabled = false
            }
            saveState.PROHIBIT -> {
                requireView().findViewById<ImageView>(R.id.saveIcon).alpha = 0.3f
                requireView().findViewById<ImageView>(R.id.saveIcon).isEnabled = false
            }
        }
    }

    override fun showSaveButton() {
        if (isViewAttached) {
            requireView().findViewById<TextView>(R.id.indexIndicator).visibility = View.INVISIBLE
        }
    }

    override fun hideSaveButton() {
        if (isViewAttached) {
            requireView().findViewById<TextView>(R.id.indexIndicator).visibility = View.INVISIBLE
        }
    }

    override fun setProgress(no: Int, total: Int) {
        Log.e("setProgress: ", "called isViewAttached => " + isViewAttached)
        if (isViewAttached) {
            // The index is zero-based; the indicator counts from 1.
            val progressText = (no + 1).toString()
            Log.e("setProgress: ", "no. => " +progressText +" / " + total)
            // For example, no = 2 and total = 5 display "3 / 5".
            requireView().findViewById<TextView>(R.id.indexIndicator).setText("$progressText / $total")
        }
    }

    fun applySkyFilter(){
        presenter.saveSkyImage()
    }
}
