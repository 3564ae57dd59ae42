/*
 * Shows the photos of an edit screen in a pager and, once the presenter reports an image path,
 * swaps the pager for a single GL view that draws that photo with the chosen filter. The presenter
 * is created and attached in onCreate and detached in onDestroy, so it outlives each view; the
 * pager adapter and the GL view belong to one view and are rebuilt with it. The GL view goes
 * through create (showContentPath), add to the zoom container (onSizeChanged), then show
 * (onRendered), and its tag is false until that last step. Touches on the zoom container are split
 * between the filter slider, the touch manager and the container's own zoom and pan.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.core.IntentRequests
import com.mirivo.skyoverlay.editor.core.IntentWrapper
import com.mirivo.skyoverlay.editor.core.UriIntentData
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.model.filter.FilterUtil
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment
import com.mirivo.skyoverlay.editor.ui.base.BaseTouchManager
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuFragment
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent
import com.mirivo.skyoverlay.editor.ui.filter.gl.common.Repository
import com.mirivo.skyoverlay.editor.ui.filter.gl.view.GLTViewContract
import com.mirivo.skyoverlay.editor.ui.filter.gl.view.PhotoGLTView
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoException
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoTouchManager
import com.mirivo.skyoverlay.editor.ui.photoedit.common.pager.PhotoViewPager
import com.mirivo.skyoverlay.editor.ui.photoedit.common.pager.PhotoViewPagerAdapter
import com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout.ZoomLayoutWrapper
import com.mirivo.skyoverlay.editor.utils.AnimUtil

import java.util.Locale

/**
 * The cast in onCreate is unchecked, so a subclass must itself implement T or the presenter
 * receives a view of the wrong type.
 */
abstract class PhotoBaseCenterFragment<T : PhotoBaseCenterMvpView> : BaseFragment(), ViewPager.OnPageChangeListener, GLTViewContract.StateListener,
    PhotoBaseCenterMvpView, BaseTouchManager.TouchActionListener {

    private var filterAnimation: Animation? = null

    /**
     * At most one GL view exists; null means none is shown, and showContentPath only builds one
     * while this is null.
     */
    private var glView: GLTViewContract.BaseGLTView? = null
    /**
     * Set in onCreate, before any view exists, so view callbacks can always use it.
     */
    lateinit var presenter: PhotoBaseCenterPresenter<T>
        protected set
    lateinit var adapter: PhotoViewPagerAdapter
        protected set

    /**
     * The names of these constants are the argument bundle keys; POSITION is read with -1 as the
     * default when it is missing.
     */
    enum class ArgumentKey {
        FOLDER_BUCKET_ID, POSITION, IMAGE_PATH, CONTENT
    }

    override fun setLayout(): Int {
        return R.layout.photo_menu_center
    }

    /**
     * Called once per fragment instance, from onCreate.
     */
    abstract fun createPresenter(): PhotoBaseCenterPresenter<T>

    /**
     * Runs after the pager has its adapter and listeners but before the touch listener is set.
     */
    abstract fun initPagerViews()

    override fun onDestroyView() {
        super.onDestroyView()
        // The GL view goes with the view it sat in; a new view builds its own in showContentPath.
        glView?.release()
        glView = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter.attachView(this as T)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter uses the child fragment manager, so page fragments belong to this fragment
        // and are rebuilt with each view.
        this.adapter = PhotoViewPagerAdapter(childFragmentManager)
        requireView().findViewById<PhotoViewPager>(R.id.photoViewPager).apply {
            adapter = this@PhotoBaseCenterFragment.adapter
            addOnPageChangeListener(this@PhotoBaseCenterFragment)
            // Posted so it runs after the pager is laid out and the adapter has had a chance to
            // fill.
            post(InitialPagePositionRunnable(this, this@PhotoBaseCenterFragment))
        }
        initPagerViews()
        // The zoom container takes every touch on the GL view: a press in the area of the filter
        // slider, which floats over the picture, drags the slider, as on the camera. The others
        // go to the touch manager, which turns them into press (original), release (filtered)
        // and swipes, and to the container, which turns them into zoom and pan.
        val touchManager = PhotoTouchManager.create(requireContext(), this)
        // Decided on ACTION_DOWN and kept for the rest of the gesture, so a drag that starts on
        // the slider stays with it even after leaving its area.
        var sliderDrag = false
        requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer).setOnTouchListener { _, event ->
            val filterMenu = (requireActivity() as PhotoEditBaseActivity<*, *, *>).filterFragment as FilterMenuFragment
            // The slider's area and offset are places on the screen, so the event is moved there.
            val onScreen = MotionEvent.obtain(event).apply { setLocation(event.rawX, event.rawY) }
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Short-circuit order: the slider must be shown, the press must fall in its area,
                // and the slider must accept the press.
                sliderDrag = !filterMenu.isSliderHidden() && filterMenu.isTouchInSliderArea(onScreen) &&
                    filterMenu.onTouchSliderContainerArea(null, onScreen)
            } else if (sliderDrag) {
                filterMenu.onTouchSliderContainerArea(null, onScreen)
            }
            // The copy is recycled right after the slider has used it, so it must not be kept.
            onScreen.recycle()
            if (!sliderDrag) {
                touchManager.handleTouchEvent(event)
                onGlTouchEvent(event)
            }
            // Always true, so the container consumes every event, including those sent to the
            // slider.
            true
        }
    }

    /**
     * The gesture type's ordinal is mapped through BaseTouchOrdinalMap to a case number; case 1
     * shows the filtered image, case 2 the original, both returning true, and cases 3 and 4 return
     * the swipe result.
     */
    override fun onTouchAction(type: BaseTouchManager.GestureType, e1: MotionEvent?, e2: MotionEvent?): Boolean {
        when (BaseTouchOrdinalMap.ordinals[type.ordinal]) {
            1 -> startGlView()
            2 -> releaseGlView()
            // A swipe changes the filter unless it pans a zoomed picture.
            3, 4 -> return !isGlViewIdle() && ((requireActivity() as PhotoEditBaseActivity<*, *, *>).filterFragment as FilterMenuFragment).onSwipe(type, e1, e2)
            else -> return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current frame after a resume, when a GL view exists.
        glView?.requestRenderFrame()
    }

    override fun onPause() {
        super.onPause()
        requireActivity().startPostponedEnterTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // An offset of 0 means the pager has settled on that page. Preloading only then avoids a
        // call for every scroll frame.
        if (positionOffset == 0.0f) {
            presenter.preloadAdjacentPages(position)
        }
    }

    override fun onPageSelected(position: Int) {
        Log.e("onPageSelected: ", "position ==> $position")
        Log.e("onPageSelected: ", "adapter.count ==> ${adapter.count}")
        presenter.updatePages(position, adapter.count)
    }

    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // Runs after layout, so the container that showContentPath measures has a real width and
        // height rather than 0.
        presenter.showCurrentPath()
    }

    override fun animateFilterNameRotation(rotation: Float, duration: Int, tvNameVisible: Boolean) {
        super.animateFilterNameRotation(rotation, duration, tvNameVisible)
        requireView().findViewById<ConstraintLayout>(R.id.filterNameContainer).animate().rotation(rotation).setDuration(duration.toLong())
            .start()
    }

    /**
     * Only the three photo exception types show a message; any other error is only logged.
     */
    override fun showError(e: Throwable) {
        if (e is PhotoException.PhotoDecodeException) {
            showMessage(e.message)
        } else if (e is PhotoException.PhotoFileException) {
            showMessage(getString(R.string.preparing_android_oreo))
        } else if (e is PhotoException.PhotoStorageException) {
            showMessage(getString(R.string.error_photo_share))
        }
        Log.e(javaClass.simpleName, "showErrorMessage: ", e)
    }

    override fun showContentPath(imagePath: String) {

        Log.e("showContentPath: ", "imagePath ==> $imagePath")
        if (!isViewAttached()) {
            return
        }
        // Only one GL view exists at a time. A second call does nothing until showSaveError or
        // onDestroyView releases the current view and sets it to null.
        if (glView != null) {
            return
        }
        // Example: a laid-out container of 1080 by 1440 gives the GL view Size(1080, 1440).
        val width = requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer).width
        val glsContainer = requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer)
        Log.e("showContentPath: ", "ZoomLayoutWrapper width ==> $width")
        Log.e("showContentPath: ", "ZoomLayoutWrapper height ==> ${glsContainer.height}")
        // The view is only created here; this fragment is passed as its state listener, and
        // onSizeChanged then adds it while onRendered shows it.
        this.glView = PhotoGLTView(
            requireContext(),
            Repository.PHOTO,
            imagePath,
            Size(
                width,
                glsContainer.height
            ),
            0,
            this
        )

        // False marks the view as not yet rendered, so startGlView will not switch to the filtered
        // image before onRendered sets it to true.
        glView?.tag = false
        // Paging stays off while the GL view loads, so a swipe cannot change the photo underneath
        // it.
        disablePaging()
    }

    /**
     * Puts the screen back to the pager and drops the GL view, so a later showContentPath can
     * build a new one.
     */
    override fun showSaveError() {
        if (isViewAttached()) {
            requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer).resetZoomWithCallback(null)
            showGallery()
            if (glView != null) {
                glView!!.release()
                glView = null
                // The view is removed from the container too; otherwise adding a new GL view would
                // leave the old one in place.
                requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer).removeAllViews()
            }
        }
    }

    open fun addGlViewToContainer(size: Size) {
        // Local copy so the null check holds for the whole block.
        val glView = this.glView
        if (isViewAttached() && glView != null) {
            try {
                with(view!!.findViewById<ZoomLayoutWrapper>(R.id.glsContainer)) {

                    addView(glView)
                    // The container's own layout params are changed and set back, which makes the
                    // container request a new layout at the GL view's size.
                    with(layoutParams) {
                        this.width = size.width
                        this.height = size.height
                        layoutParams = this
                    }
                }
                return
            } catch (e: NullPointerException) {
                e.printStackTrace()
                onError(e.message ?: "")
                Log.e(
                    javaClass.simpleName,
                    "When clicked back button with filter button, glsContainer is null."
                )
                return
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                onError(e.message ?: "")
                Log.e(
                    javaClass.simpleName,
                    "When clicked back button with filter button, Error Msg = The specified child already has a parent.You must call removeView() on the child's parent first."
                )
                return
            }
        }
    }

    /**
     * Turns paging off and blocks the touch-down flow; showGallery undoes both.
     */
    private fun disablePaging() {
        requireView().findViewById<PhotoViewPager>(R.id.photoViewPager).apply {
            this.setPaging(false)

            setBlockTouchDownFlow(true)
        }
    }

    /**
     * Does nothing when there is no view or no GL view yet.
     */
    override fun showFilter(filter: Filter) {
        if (!isViewAttached()) {
            return
        }
        if (glView != null) {
            glView!!.applyFilter(filter)
        }
    }

    override fun onFilterSaved() {
        if (isViewAttached()) {
            glView?.requestRenderFrame()
        }
    }

    /**
     * Returns an empty string when the view is detached, there is no GL view or it has no working
     * path.
     */
    override fun getCurrentPath(): String {
        if (!isViewAttached()) {
            return ""
        }
        val imagePath: String? = glView?.getWorkingImagePath()
        return imagePath ?: ""
    }

    /**
     * Despite its name, this shows the unfiltered original.
     */
    open fun releaseGlView() {
        if (isViewAttached()) {
            glView?.showOriginal()
        }
    }

    open fun startGlView() {
        if (isViewAttached()) {
            glView?.let {
                // A tag of false means not yet rendered; any other value, null included, lets the
                // filtered image show.
                if (it.isAttachedToWindow && it.tag != false) {
                    it.showFiltered()
                }
            }
        }
    }

    /**
     * Reverses showGlView and disablePaging: the pager comes back in front with paging and
     * touch-down enabled.
     */
    private fun showGallery() {
        if (isViewAttached()) {
            Log.e("showGallery: ", "Method use to show gallery")
            with(requireView().findViewById<PhotoViewPager>(R.id.photoViewPager)) {
                visibility = View.VISIBLE
                bringToFront()
                setPaging(true)
                setBlockTouchDownFlow(false)
            }

            requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer).alpha = 1.0f

        }
    }

    private fun showGlView() {
        if (isViewAttached()) {
            // The container comes to the front first, then the filter name is raised above it so
            // the name stays visible over the picture.
            requireView().findViewById<ZoomLayoutWrapper>(R.id.glsContainer).apply {
                alpha = 1.0f
                bringToFront()
            }

            requireView().findViewById<View>(R.id.filterNameContainer).bringToFront()
            requireView().findViewById<PhotoViewPager>(R.id.photoViewPager).visibility = View.GONE
            disablePaging()
        }
    }

    /**
     * Returns false when there is no view to zoom.
     */
    fun onGlTouchEvent(motionEvent: MotionEvent): Boolean {
        val zoomLayoutWrapper = view?.findViewById<ZoomLayoutWrapper>(R.id.glsContainer)
        return if (zoomLayoutWrapper != null) zoomLayoutWrapper.handleTouch(motionEvent) else false
    }

    /**
     * True only when the container exists and reports it is not at its bounds.
     */
    fun isGlViewIdle(): Boolean {
        val zoomLayoutWrapper = view?.findViewById<ZoomLayoutWrapper>(R.id.glsContainer)
        return zoomLayoutWrapper != null && !zoomLayoutWrapper.isAtBounds()
    }

    override fun setCurrentPosition(position: Int) {
        if (isViewAttached()) {
            // Jumps straight to the page with no scroll animation.
            requireView().findViewById<PhotoViewPager>(R.id.photoViewPager).setCurrentItem(position, false)
        }
    }

    override fun showImageUri(uri: Uri) {
        if (isViewAttached()) {
            IntentWrapper.startFragmentForResultWithExtra(this, IntentRequests.ShareImageAction, UriIntentData(uri))
        }
    }

    /**
     * The cloud icon is hidden but keeps its space for Tint and Original, is shown for Sky and is
     * left as it is for any other category.
     */
    override fun setCurrentFilter(filter: Filter) {

        Log.e("setCurrentFilter: ", "filter.type ==> ${filter.type}")
        if (isViewAttached()) {
            when (filter.type) {
                Filter.Category.Tint, Filter.Category.Original -> {
                    requireView().findViewById<ImageView>(R.id.filterCloud).visibility = View.INVISIBLE
                }
                Filter.Category.Sky-> {
                    requireView().findViewById<ImageView>(R.id.filterCloud).visibility = View.VISIBLE
                }
                else -> {}
            }

            requireView().findViewById<TextView>(R.id.filterNameE).text = filter.nickname
            requireView().findViewById<TextView>(R.id.filterNameK).text =
                FilterUtil.getLocalizedName(filter, Locale.getDefault())
        }
    }

    override fun showGesture(direction: FilterMenuGestureEvent.SwipeDirection) {

        Log.e("showGesture: ", "direction => $direction")
        if (isViewAttached()) {
            // Each of the two swipe directions picks the slide animation that moves the name the
            // same way.
            val inflate = when (direction) {
                FilterMenuGestureEvent.SwipeDirection.NEXT_FILTER -> AnimationUtils.loadAnimation(requireContext(), R.anim.translate_right_to_left)
                FilterMenuGestureEvent.SwipeDirection.PREVIOUS_FILTER -> AnimationUtils.loadAnimation(requireContext(), R.anim.translate_left_to_right)
            }

            val filterNameContainer = requireView().findViewById<ConstraintLayout>(R.id.filterNameContainer)
            // The listener from AnimUtil is attached before the animation starts, so it sees the
            // start.
            inflate.setAnimationListener(AnimUtil.createAnimationListener(filterNameContainer))
            filterNameContainer.startAnimation(inflate)
            filterAnimation = inflate
        }
    }

    override fun showNoFilterError() {
        // The lock is set before the save is requested, matching ResetPhotoClickListener: once the
        // save lands, the locked share runs.
        MiriVoApp.getPhotoFunction().locked = true
        MiriVoApp.getPhotoFunction().notifyReset()
    }

    /**
     * Called by the GL view as its state listener.
     */
    override fun onSizeChanged(size: Size) {
        addGlViewToContainer(size)
    }

    override fun onRendered() {
        if (isViewAttached()) {
            glView?.let {
                // Marks the view as rendered before showing it, so startGlView may now switch to
                // the filtered image.
                it.tag = true
                showGlView()
            }
        }
    }

    /**
     * The message is ignored; any GL error closes the filter menu.
     */
    override fun onError(msg: String) {
        presenter.closeFilterMenu()
    }

    /**
     * Only when the POSITION argument is exactly 0 (a missing one reads as -1) and the adapter has
     * pages, it asks the presenter to update pages at its current position, since the pager
     * reports no onPageSelected when it starts on page 0.
     */
    class InitialPagePositionRunnable(
        val fixedPagerAdapter: PhotoViewPager,
        val fragment: PhotoBaseCenterFragment<*>
    ) : Runnable {
        override fun run() {

            if (fragment.isViewAttached()) {
                val adapter = fixedPagerAdapter.adapter
                Log.e("InitialPagePositionRunnable", "run: ")
                Log.e("InitialPagePositionRunnable", "run: adapter.getCount() => ${adapter!!.count}")
                Log.e("InitialPagePositionRunnable", "run: getInt => ${fragment.requireArguments().getInt(ArgumentKey.POSITION.name, -1)}")
                if (adapter.count != 0) {
                    if (fragment.requireArguments().getInt(ArgumentKey.POSITION.name, -1) == 0) {
                        Log.e("InitialPagePositionRunnable", "run: if")
                        fragment.presenter.updatePages(
                            fragment.presenter.getCurrentPosition(),
                            fixedPagerAdapter.adapter!!.count
                        )
                    }
                }
            }
        }
    }

    /**
     * Does the same as showNoFilterError whichever dialog button was pressed.
     */
    object ResetPhotoClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            MiriVoApp.getPhotoFunction().locked = true
            MiriVoApp.getPhotoFunction().notifyReset()
        }
    }

    /**
     * Left empty; scroll states are not used here, and the interface requires it.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }
}
