package com.mirivo.skyoverlay.editor.ui.front

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.analytics.FrontMain
import com.mirivo.skyoverlay.editor.model.Notice
import com.mirivo.skyoverlay.editor.service.Repository
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter
import io.reactivex.disposables.Disposable

class FrontPresenter : BasePresenter<FrontMvpView>() {

    private var subscription: Disposable? = null

    private val tag: String = FrontPresenter::class.java.simpleName

    /*
    * super reference when calling a BasePresenter method*/
    override fun onAttach() {
        super.onAttach()
        // Agreement and repository setup runs on every attach, not just the first one.
        initAgreements()
    }

    /*
    * Override keyword should be used when implementing a function from superclass*/
    override fun onDetach() {
        super.onDetach()
        disposeSubscription()
    }

    private fun initAgreements() {
        val userAgree = MiriVoApp.getUserAgree()
        // specialThanksTo is read only when both flags are true, and its result is ignored.
        if (userAgree.helpTranslations && userAgree.review) {
            userAgree.specialThanksTo
        }
        Repository.getInstance()

        val view: FrontMvpView = mvpView
        Log.e("initAgreements: ", "Disposable ==> $subscription")

    }

    private fun disposeSubscription() {
        // Dispose happens only when a live subscription exists; the field is cleared after
        // disposing so a second detach does nothing.
        if (subscription != null && !subscription!!.isDisposed()) {
            subscription!!.dispose()
            subscription = null
        }
    }

    fun prepareGallery() {
        // Logs the gallery action through the view's activity context, so the view must still be
        // attached.
        FrontMain.logGallery(mvpView.activityContext)
    }

    fun prepareCamera() {
        FrontMain.logCamera(mvpView.activityContext)
    }

    fun prepareSettings() {
        FrontMain.logPreferences(mvpView.activityContext)
    }

    private class NoticeHandler : Function1<Notice, Unit> {
        lateinit var presenter: FrontPresenter
        var flag = false


        fun handleNotice(notice: Notice) {
            var toShow: Boolean
            // Tells of a new notice when the notice count is positive or the flag is set; a count
            // of zero with flag false tells of none.
            if (notice.getCount() > 0 || flag) toShow = true else toShow = false
            presenter.mvpView.updateSettingIcon(toShow)
        }

        override fun invoke(notice: Notice): Unit {
            handleNotice(notice)
        }
    }

    private class ErrorHandler : Function1<Throwable, Unit> {
        lateinit var presenter: FrontPresenter
        var flag: Boolean = false

        fun handleError(error: Throwable) {
            // The error itself is ignored; the notice state follows flag alone.
            presenter.mvpView.updateSettingIcon(flag)
        }

        override fun invoke(error: Throwable): Unit {
            handleError(error)
        }
    }

}
