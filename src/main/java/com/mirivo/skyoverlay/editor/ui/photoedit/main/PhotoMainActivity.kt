/*
 * Hosts the photo viewer and editor screen. It reads the opened item's position, bucket id, path
 * and content from the intent, then reuses or creates the top, bottom, center and filter
 * fragments. The shared-element enter transition is postponed in onCreate. It starts only when the
 * center fragment reports, through onPositionReady, that the holder at the requested position is
 * ready. While the transition runs, the menu containers are hidden and then faded in. The activity
 * registers with the app-wide PhotoFunction as finish callback and file path listener, and
 * unregisters in onDestroy.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main

import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuFragment
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoEditBaseActivity
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction
import com.mirivo.skyoverlay.editor.ui.photoedit.main.bottom.BottomMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.main.bottom.PhotoBottomMenuMvpView
import com.mirivo.skyoverlay.editor.ui.photoedit.main.center.CenterMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.main.center.CenterMenuMvpView
import com.mirivo.skyoverlay.editor.ui.photoedit.main.top.TopMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.main.top.TopMenuMvpView
import com.mirivo.skyoverlay.editor.ui.photoedit.main.transition.ExitSharedTransition
import com.mirivo.skyoverlay.editor.utils.Utils

import java.io.File

class PhotoMainActivity : PhotoEditBaseActivity<CenterMenuMvpView, TopMenuMvpView, PhotoBottomMenuMvpView>(), PhotoFunction.FinishListener, PhotoFunction.FilePathListener {

    /**
     * Index of the opened item, 0 when the extra is absent; onPositionReady compares against it,
     * so only the matching holder releases the postponed transition.
     */
    private var position: Int = 0
    private lateinit var firstContent: MediaContent
    private lateinit var bucketId: String
    private lateinit var firstImagePath: String
    private lateinit var firstFolderPath: String

    /**
     * Parent folder of the most recently reported file; starts as the first image's folder and is
     * replaced on each onFilePath call.
     */
    private var folderPath: String? = null
    /**
     * Activity class that launched this screen, read from CALLER_CLASS; becomes FrontActivity when
     * the stored value is not a Class.
     */
    private var callerClass: Class<out BaseActivity>?=null

    /**
     * Intent extra keys; each constant's name is the key string, so renaming a constant changes
     * what launching code must put.
     */
    enum class Arg {
        FOLDER_BUCKET_ID,
        POSITION,
        IMAGE_PATH,
        CONTENT,
        CALLER_CLASS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView : ConstraintLayout = findViewById(R.id.rootView)
        rootView.transitionName = "transition_error"
        Utils.loadBannerAds(this)
        // Order matters here. The enter transition is postponed before anything else.
        // readIntentExtras must run before initFragments, because the fragment factories take
        // position, bucketId, firstImagePath and firstContent.
        setupSharedTransition()
        readIntentExtras()
        initFragments()
        // Assigning callback replaces any earlier finish callback on the shared PhotoFunction,
        // while the path listener is added to a collection; onDestroy undoes both.
        MiriVoApp.getPhotoFunction().callback = this
        MiriVoApp.getPhotoFunction().filePathListeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fresh copy that a restore starts may already be the callback.
        if (MiriVoApp.getPhotoFunction().callback == this) MiriVoApp.getPhotoFunction().callback = null
        MiriVoApp.getPhotoFunction().filePathListeners.remove(this)
    }

    override fun onBackPressed() {
        // Installs ExitSharedTransition just before leaving, so the return animation uses the
        // current top container and the current top and center fragments; the casts require the
        // concrete fragment types.
        setupSharedElementCallback()
        super.onBackPressed()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // Restarts this activity with its own intent, using rootView and its transition name
            // as the shared element; the restored copy finishes, so one editor stays.
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById(R.id.rootView), ViewCompat.getTransitionName(findViewById(R.id.rootView)) ?: "").toBundle())
            finish()
        }catch (e: NullPointerException){
            e.printStackTrace()
        }
    }

    /**
     * Each container is checked first, so fragments the FragmentManager restored after recreation
     * are reused rather than duplicated; new ones are created only for empty containers, and
     * super.initFragments runs once all four fields are set.
     */
    override fun initFragments() {
        if (hasFragment(R.id.topMenuContainer)){
            topFragment = findFragment(R.id.topMenuContainer)
        }else{
            topFragment = TopMenuFragment.factory.newInstance(bucketId,position)
        }

        if (hasFragment(R.id.bottomMenuContainer)){
            bottomFragment = findFragment(R.id.bottomMenuContainer)
        }else bottomFragment = BottomMenuFragment.factory.create()

        Log.e("initFragments: ", "hasFragment(R.id.photoViewContainer) ==> ${hasFragment(R.id.photoViewContainer)}")

        if (hasFragment(R.id.photoViewContainer)){

            centerFragment = findFragment(R.id.photoViewContainer)
        }else {
            centerFragment = CenterMenuFragment.newInstance(position, bucketId, firstImagePath, firstContent)
        }

        if (hasFragment(R.id.filterMenuContainer)){

            filterFragment = findFragment(R.id.filterMenuContainer)
        }else filterFragment = FilterMenuFragment.createWithTarget(FilterMenuFragment.SelectionTarget.ACTIVITY_PHOTO)

        super.initFragments()
    }

    override fun readIntentExtras() {
        val intent = intent

        position = this.intent.getIntExtra(Arg.POSITION.name , 0)
        bucketId = this.intent.getStringExtra(Arg.FOLDER_BUCKET_ID.name)
        firstImagePath = this.intent.getStringExtra(Arg.IMAGE_PATH.name)
        firstContent = this.intent.getParcelableExtra(Arg.CONTENT.name)

        // IMAGE_PATH must have a parent directory. folderPath starts there and later follows
        // onFilePath.
        firstFolderPath = File(firstImagePath).parent
        folderPath = firstFolderPath
        // The generic cast only checks for Class at runtime, so any serialized non-Class value
        // falls into the catch and yields FrontActivity.
        callerClass = try {
            intent.getSerializableExtra(Arg.CALLER_CLASS.name) as Class<out BaseActivity>
        }catch (ex: ClassCastException){
            ex.printStackTrace()
            FrontActivity::class.java
        }

    }

    override fun onFinish() {
        finish()
    }

    /**
     * Called through PhotoFunction's filePathListeners and keeps only the directory; for example,
     * "/a/b/c.jpg" leaves folderPath as "/a/b".
     */
    override fun onFilePath(filePath: String) {
        folderPath = File(filePath).parent
    }

    /**
     * Reached from CenterMenuFragment.setSelectedItem each time a holder is prepared. With
     * position 3 from the intent, reports for holders 2 and 4 are ignored, and only the report for
     * 3 starts the transition.
     */
    fun onPositionReady(position: Int){
        if (this.position == position){
            startPostponedEnterTransition()
        }
    }

    private fun setupSharedTransition(){
        // Held until onPositionReady, so the shared element doesn't animate before its pager
        // holder exists.
        postponeEnterTransition()
        window.sharedElementEnterTransition.apply {
            setDuration(200)
            setInterpolator(DecelerateInterpolator())
            addListener(ActivityTransitionListener(this@PhotoMainActivity))
        }
    }

    private fun setupSharedElementCallback(){
        setEnterSharedElementCallback(ExitSharedTransition(this,findViewById(R.id.topMenuContainer) , topFragment as PhotoBaseTopFragment<TopMenuMvpView> , centerFragment as CenterMenuFragment))
    }

    /**
     * Sets the top, bottom and filter containers to zero alpha when the transition starts, so only
     * the shared element moves. When it ends, fades each back to full opacity over 500 ms.
     */
    class ActivityTransitionListener(private val activity: PhotoMainActivity) : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition?) {
            activity.findViewById<FrameLayout>(R.id.topMenuContainer).alpha = 0F
            activity.findViewById<FrameLayout>(R.id.bottomMenuContainer).alpha = 0F
            activity.findViewById<FrameLayout>(R.id.filterMenuContainer).alpha = 0F
        }

        override fun onTransitionEnd(transition: Transition?) {
            activity.findViewById<View>(R.id.topMenuContainer).animate().alpha(1F).setDuration(500).start()
            activity.findViewById<View>(R.id.bottomMenuContainer).animate().alpha(1F).setDuration(500).start()
            activity.findViewById<View>(R.id.filterMenuContainer).animate().alpha(1F).setDuration(500).start()
        }

        override fun onTransitionCancel(transition: Transition?) {}

        override fun onTransitionPause(transition: Transition?) {}

        override fun onTransitionResume(transition: Transition?) {}
    }
}
