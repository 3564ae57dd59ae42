/*
 * Opens a shared image in the photo editor. onCreate tells the photo function's callback to
 * finish, then loadSharedImage resolves the incoming stream Uri to a file path. It looks up the
 * file's cache state and its media entry, then builds the fragments from those values. Without
 * storage permission it requests permission instead of building anything. Each container keeps a
 * fragment that is already attached and creates one only when none is there. On destroy, the cache
 * file named after the media's path is deleted.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.camera_common.galleryUtils.StorageUtil
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.core.Permission
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoEditBaseActivity
import com.mirivo.skyoverlay.editor.ui.photoedit.share.bottom.BottomMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.share.bottom.BottomMenuMvpView
import com.mirivo.skyoverlay.editor.ui.photoedit.share.center.CenterMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.share.center.CenterMenuMvpView
import com.mirivo.skyoverlay.editor.ui.photoedit.share.top.TopMenuFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.share.top.TopMenuMvpView
import java.io.File

class PhotoShareActivity :
    PhotoEditBaseActivity<CenterMenuMvpView, TopMenuMvpView, BottomMenuMvpView>() {

    /**
     * loadSharedImage sets these before initFragments reads them. imageInGallery goes to the
     * bottom menu, and sharedImagePath and mediaContent go to the center view.
     */
    private var imageInGallery = false
    private lateinit var sharedImagePath: String
    private var mediaContent: MediaContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("PhotoShareActivity", "onCreate: ")
        MiriVoApp.getPhotoFunction().callback?.onFinish()
        loadSharedImage()
    }

    override fun onDestroy() {
        deleteSharedFile()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The current instance closes and a new one starts with the new intent, so a new share
        // goes through onCreate from the start.
        finish()
        startActivity(intent)
    }

    override fun initFragments() {
        //Top fragment
        setTopFragment(
            if (hasFragment(R.id.topMenuContainer))
                findFragment(R.id.topMenuContainer)
            else TopMenuFragment.newInstance()
        )

        //Bottom fragment
        setBottomFragment(
            if (hasFragment(R.id.bottomMenuContainer))
                findFragment(R.id.bottomMenuContainer)
            else BottomMenuFragment.newInstance(imageInGallery)
        )

        //Center fragment
        setCenterFragment(
            if (hasFragment(R.id.photoViewContainer))
                findFragment(R.id.photoViewContainer)
            else CenterMenuFragment.newInstance(sharedImagePath, mediaContent!!)
        )

        setFilterFragment(
            if (hasFragment(R.id.filterMenuContainer))
                findFragment(R.id.filterMenuContainer)
            else FilterMenuFragment.createWithTarget(FilterMenuFragment.SelectionTarget.ACTIVITY_PHOTO)
        )

        // The base setup runs only after all four fragments are set.
        super.initFragments()
    }

    override fun loadSharedImage() {
        if (Permission.STORAGE.hasPermissions(this)) {
            // A Uri that resolves to no path gives an empty path rather than null.
            sharedImagePath = StorageUtil.getPathFromUri(
                this,
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            ) ?: ""

            val filename = File(sharedImagePath).name
            // The check uses only the file name: for example, /a/b/photo.jpg checks the cache for
            // photo.jpg.
            imageInGallery = StorageUtil.hasCacheFile(this, filename)
            mediaContent = MediaRepository.getInstance().getContent(sharedImagePath)

            initFragments()
        } else {
            requestPermission()
        }
    }

    private fun deleteSharedFile() {
        // Nothing is deleted when mediaContent is null, which is the case when storage permission
        // was missing.
        mediaContent?.let { media ->
            StorageUtil.deleteCacheFile(this, File(media.path).name)
        }
    }
}
