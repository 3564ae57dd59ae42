/*
 * Base fragment for the photo editor's bottom menu of share, save and filter icons, driven by a
 * PhotoBaseBottomPresenter. The presenter is created and attached in onCreate and detached in
 * onDestroy, so its subscriptions live as long as the fragment instance rather than its view.
 * Clicks on the three icons go to the presenter, which calls back into the MvpView methods here as
 * shared PhotoFunction events arrive. Views are resolved through a lazily built id-to-view cache
 * that is cleared when the view is destroyed. Every method that touches views first checks
 * isViewAttached(); if it returns false, the call does nothing.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.editor.receiver.setEnabled as setEnabledFaded
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.common.SaveView

abstract class PhotoBaseBottomFragment<T : PhotoBaseBottomMvpView> : BaseFragment(), PhotoBaseBottomMvpView {

    /**
     * Cache keyed by view id, created on the first findView call and emptied in onDestroyView so
     * views from an old hierarchy are not handed out after the view is recreated.
     */
    private var viewCache: HashMap<Int?, View?>? = null
    lateinit var presenter: PhotoBaseBottomPresenter<T>
        protected set

    override fun setLayout(): Int {
        return R.layout.photo_menu_bottom
    }

    /**
     * Returns the cached view on a hit; on a miss it looks the id up under getView() and stores
     * the result. Before the view exists it returns null without caching. A null lookup result is
     * stored, but because a null entry reads as a miss it is looked up again on the next call.
     */
    open fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!!.get(id)

        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    /**
     * 处理缓存
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that the next onViewCreated resolves every id against the new
        // hierarchy.
        clearViewCache()
    }


    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = createPresenter()
        // The unchecked cast only holds if the concrete subclass also implements T. Attaching
        // subscribes the presenter to the shared PhotoFunction listener lists.
        presenter.attachView(this as T)
        this.presenter = presenter
    }

    abstract fun createPresenter(): PhotoBaseBottomPresenter<T>


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! requires photo_menu_bottom, or an overriding layout, to contain shareIcon,
        // saveIcon and filterIcon; a missing id throws here.
        findView(R.id.shareIcon)!!.setOnClickListener { onShareClicked() }
        findView(R.id.saveIcon)!!.setOnClickListener { onSaveClicked() }
        findView(R.id.filterIcon)!!.setOnClickListener {
            Log.e("onClick: ", "editor filter click")
            onFilterClicked()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate and removes the presenter from the shared listener
        // lists, so it stops receiving events for this destroyed fragment.
        presenter.detachView()
    }

    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // Re-applies the policy-dependent menu position without animation once layout has run.
        presenter.updateFilterState()
    }

    override fun setBottomState(opened: Boolean, animated: Boolean) {

        Log.e("setBottomState: ", "isViewAttached() => " +isViewAttached())
        Log.e("setBottomState: ", "openedFilterGuidelineTop opened => $opened")
        Log.e("setBottomState: ", "menuContainer.animate() animated => $animated")
        if (isViewAttached()) {
            var y = 0f

            // Opened uses the guideline's current y, which is only meaningful after layout; closed
            // keeps 0.
            if (opened) {
                val openedFilterGuidelineTop=findView(R.id.openedFilterGuidelineTop) as Guideline
                y = openedFilterGuidelineTop.y
            }
            // The animated path runs for 300 ms, animating y to 0 and translationY to the target.
            // The direct path just sets y.
            if (animated) {
                (findView(R.id.menuContainer) as ConstraintLayout).animate().y(0f).translationY(y)
                    .setDuration(300)
            } else {
                (findView(R.id.menuContainer) as ConstraintLayout).y = y
            }
        }
    }

    override fun setBottomVisible(visible: Boolean) {
        // The share icon's enabled or faded look follows the visible flag.
        if (isViewAttached()) {
            (findView(R.id.shareIcon) as ImageView).setEnabledFaded(visible)
        }
    }

    /**
     * Sets the save icon to READY, which isBottomMenuShown later reads as "shown".
     */
    override fun hideFilterMenu() {
        if (isViewAttached()) {
            (findView(R.id.saveIcon) as SaveView).state = SaveView.SaveState.READY
        }
    }

    /**
     * SUCCESS is set after a file path arrives (see the presenter's onFilePath).
     */
    override fun showBottomMenu() {
        Log.e("showBottomMenu: ", "setState => SUCCESS ")
        if (isViewAttached()) {
            (findView(R.id.saveIcon) as SaveView).state = SaveView.SaveState.SUCCESS
        }
    }

    override fun hideBottomMenu() {
        // PROHIBIT is used when the policy closes, when the original filter is chosen and from
        // hideRetryButton.
        if (isViewAttached()) {
            (findView(R.id.saveIcon) as SaveView).state = SaveView.SaveState.PROHIBIT
        }
    }

    override fun setBottomEnabled(enabled: Boolean) {
        // Enables or fades all three icons together.
        if (isViewAttached()) {
            (findView(R.id.saveIcon) as SaveView).setEnabledFaded(enabled)
            (findView(R.id.shareIcon) as ImageView).setEnabledFaded(enabled)
            (findView(R.id.filterIcon) as ImageView).setEnabledFaded(enabled)
        }
    }

    override fun setFilterMenuVisible(visible: Boolean) {
        if (this.isViewAttached()) {
            (findView(R.id.filterIcon) as ImageView).setEnabledFaded(visible)
        }
    }

    override fun setBottomEnabledAnimated(filterUnchecked: Boolean, filterOpened: Boolean) {
        // Only resets the filter icon drawable to ic_filter.
        if (this.isViewAttached()) {
            (findView(R.id.filterIcon) as ImageView)
                .setImageResource(R.drawable.ic_filter)
        }
    }

    /**
     * True only while the view is attached and the save icon is in READY; the presenter uses it to
     * choose the branch when the filter toggle is clicked in the OPEN policy.
     */
    override fun isBottomMenuShown(): Boolean {
        if (!this.isViewAttached()) {
            return false
        }
        return (findView(R.id.saveIcon) as SaveView).state == SaveView.SaveState.READY
    }

    override fun resetBottomMenu() {
        // Starts the save icon's progress animation; the presenter calls it when a path event
        // begins.
        if (this.isViewAttached()) {
            (findView(R.id.saveIcon) as SaveView).startProgressAnimation()
        }
    }

    override fun showRetryButton() {
        // Ends the progress animation started by resetBottomMenu.
        if (this.isViewAttached()) {
            (findView(R.id.saveIcon) as SaveView).completeProgressAnimation()
        }
    }

    override fun hideRetryButton() {
        this.hideBottomMenu()
        // Writes CLOSE to the app-wide PhotoFunction policy after the save icon goes to PROHIBIT.
        MiriVoApp.getPhotoFunction().policy = UIConstant.LatchState.CLOSE
    }


    fun onShareClicked() {
        presenter.shareEdit()
    }

    fun onSaveClicked() {
        presenter.requestClose()
    }

    fun onFilterClicked() {
        presenter.onFilterToggleClicked()
    }
}
