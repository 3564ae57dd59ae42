/*
 * Displays one photo through an OpenGL ES 2 renderer, sized to fit its parent. Construction
 * computes a fitted size and starts loading the bitmap. Once the bitmap arrives, the renderer is
 * created on the main thread, the view is laid out, and ready flips to true. Any stored filter and
 * the stored rotation are then replayed. Renderer and loader outcomes reach the StateListener on
 * the main thread.
 */
package com.mirivo.skyoverlay.editor.ui.filter.gl.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Gravity
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository
import com.mirivo.skyoverlay.editor.ui.filter.gl.common.BitmapLoader
import com.mirivo.skyoverlay.editor.ui.filter.gl.common.DisplayMetricsHandler
import com.mirivo.skyoverlay.editor.ui.filter.gl.common.Repository
import com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout.ZoomLayout
import com.mirivo.skyoverlay.editor.utils.ImageSizeUtil
import com.mirivo.skyoverlay.error.NotImplementedException

import java.io.File
import java.io.FileOutputStream

class PhotoGLTView(
    private val ctx: Context,
    val repository: Repository,
    private val imagePath: String,
    private val parentViewSize: Size,
    var rotationDegrees: Int,
    val stateListener: GLTViewContract.StateListener
) : GLTViewContract.BaseGLTView(ctx), BitmapLoader.LoadListener, PhotoGLTRenderer.RenderListener {
    /**
     * Null until the bitmap has loaded and initRenderer has run; every use of the renderer is
     * null-guarded.
     */
    var renderer: PhotoGLTRenderer? = null
    var viewSize: Size
    private val tag = PhotoGLTView::class.java.simpleName
    /**
     * Latest filter requested before ready; only the last one survives, and initRenderer replays
     * it.
     */
    var pendingFilter: Filter? = null
    var ready = false
    private val bitmapLoader: BitmapLoader
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main thread since it changes layout params. ready is set before replaying
     * pendingFilter so applyFilter takes the renderer path instead of storing it again; rotate
     * runs last.
     */
    private fun initRenderer(bitmap: Bitmap) {
        runOnUiThread(Runnable {
            Log.e("initRenderer run: ", "set View Size Width => " + viewSize.width + ", Height => " + viewSize.height)
            setEGLContextClientVersion(2)
            this.renderer = PhotoGLTRenderer(bitmap, Point(viewSize.width, viewSize.height), this.repository == Repository.PHOTO)
            this.renderer?.renderListener = this@PhotoGLTView
            setRenderer(this.renderer)
            // 0: render only when requested
            setRenderMode(0)
            val layoutParams = FrameLayout.LayoutParams(viewSize.width, viewSize.height)
            layoutParams.gravity = 17
            setLayoutParams(layoutParams)
            stateListener.onSizeChanged(viewSize)
            ready = true
            val filter = pendingFilter
            if (filter != null) {
                applyFilter(filter)
            }
            rotate(rotationDegrees)
        })
    }

    /**
     * viewSize must exist before the loader is built, since its target is twice that size: a
     * 540x960 view asks for 1080x1920. Results return via onBitmapLoaded or onLoadFailed.
     */
    init {
        viewSize = computeViewSize()
        bitmapLoader = BitmapLoader(imagePath, Size(viewSize.width * 2, viewSize.height * 2), this)
        bitmapLoader.start()
    }

    /**
     * Queued onto the GL thread, clearing before updating rotation and viewport size; if the
     * renderer is still null when the event runs, nothing happens.
     */
    private fun applyRotationAndSize(rotation: Int, width: Int, height: Int) {
        queueEventSafely(Runnable {
            renderer?.run {
                requestClear()
                updateRotation(rotation, width, height)
            }
        })
    }

    /**
     * Any exception from queueEvent is logged and swallowed, so the queued update is dropped
     * instead of crashing the caller.
     */
    private fun queueEventSafely(runnable: Runnable) {
        try {
            queueEvent(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(tag, "queueEventRunnable: ", e)
        }
    }

    /**
     * Only NullPointerException from the superclass is caught and printed; other exceptions still
     * propagate. The same holds for the two overrides below.
     */
    override fun surfaceCreated(surfaceTexture: SurfaceTexture?) {
        try {
            super.surfaceCreated(surfaceTexture)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
    override fun surfaceDestroyed(surfaceTexture: SurfaceTexture?) {
        try {
            super.surfaceDestroyed(surfaceTexture)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
    override fun surfaceChanged(surfaceTexture: SurfaceTexture?, format: Int, width: Int, height: Int) {
        try {
            super.surfaceChanged(surfaceTexture, format, width, height)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun getWorkingImagePath(): String {
        return this.imagePath
    }

    /**
     * Always null here; the working image is identified only by getWorkingImagePath.
     */
    override fun getWorkingImageBitmap(): Bitmap? {
        return null
    }

    override fun requestRenderFrame() {
        if (this.renderer != null) {
            requestRender()
        }
    }

    /**
     * Before ready the filter is only stored. For PHOTO the photo FilterRepository converts it for
     * the renderer; HOME throws. Every path that does not throw requests a render.
     */
    override fun applyFilter(filter: Filter) {
        if (!ready) {
            pendingFilter = filter
        } else if (repository == Repository.PHOTO) {
            this.renderer?.setFilterApplied(FilterRepository.getPhotoInstance().applyFilter(filter))
        } else if (repository == Repository.HOME) {
            throw NotImplementedException("An operation is not implemented: " + "PhotoGLTView is not for HOME, Preview is deleted")
        }
        requestRender()
    }

    /**
     * Negative angles gain 360 once, so -90 becomes 270. computeViewSize reads rotationDegrees, so
     * it must be assigned first.
     */
    fun rotate(angle: Int) {
        rotationDegrees = if (angle >= 0) angle else angle + 360

        val newSize = computeViewSize()
        applyRotationAndSize(rotationDegrees, newSize.width, newSize.height)

        // A render is requested here only when the size is unchanged; when it changes, only the
        // new layout params are applied.
        if (newSize == viewSize) {
            requestRender()
        }

        val parentView = parent
        when (parentView) {
            is ZoomLayout -> {
                Log.e("rotate: ", "parent instanceof ZoomLayout")
                layoutParams = FrameLayout.LayoutParams(newSize.width, newSize.height)
                // shift by one pixel when an odd size sits on an even position
                x = if (newSize.width % 2 == 1 && this.x.toInt() % 2 == 0) this.x + 1F else this.x
                y = if (newSize.height % 2 == 1 && this.y.toInt() % 2 == 0) this.y + 1F else this.y
            }

            is FrameLayout -> {
                Log.e("rotate: ", "parent instanceof FrameLayout")
                layoutParams = FrameLayout.LayoutParams(newSize.width, newSize.height).apply {
                    gravity = Gravity.CENTER
                }
                // Same odd-size shift as above: width 1081 at x 200 moves to x 201; at x 201 it
                // stays.
                x = if (newSize.width % 2 == 1 && this.x.toInt() % 2 == 0) this.x + 1F else this.x
                y = if (newSize.height % 2 == 1 && this.y.toInt() % 2 == 0) this.y + 1F else this.y
            }

            is ConstraintLayout -> {
                Log.e("rotate: ", "parent instanceof ConstraintLayout")
                // Only horizontal start/end constraints are set, and no odd-pixel shift is applied
                // in this branch.
                layoutParams = ConstraintLayout.LayoutParams(newSize.width, newSize.height).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            else -> Log.e(tag, "rotate : parent is not attached or not implemented")
        }
        // Updated last, so the size check above sees the previous size.
        viewSize = newSize
    }

    /**
     * Stops the loader and frees renderer resources; renderer and ready are left as they are.
     */
    override fun release() {
        bitmapLoader.interrupt()
        renderer?.release()
    }

    override fun onFrameRendered() {
        runOnUiThread(Runnable { stateListener.onRendered() })
    }

    override fun onError() {
        notifyError("Rendering failed")
    }

    /**
     * A null bitmap is reported with the same message onLoadFailed uses for a null message.
     */
    override fun onBitmapLoaded(bitmap: Bitmap?) {
        if (bitmap != null) {
            initRenderer(bitmap)
        } else {
            onLoadFailed("bitmap preparing failed")
        }
    }

    override fun onLoadFailed(message: String?) {
        var text = message
        if (text == null) {
            text = "bitmap preparing failed"
        }
        notifyError(text)
    }

    /**
     * Sets the renderer's bypass flag and redraws; does nothing before the renderer exists.
     * showFiltered clears the flag the same way.
     */
    override fun showOriginal() {
        if (this.renderer != null) {
            renderer?.setBypassFilter(true)
            requestRender()
        }
    }

    override fun showFiltered() {
        if (this.renderer != null) {
            renderer?.setBypassFilter(false)
            requestRender()
        }
    }

    /**
     * Reads the image size from its file on every call and fits it into the parent size for the
     * current rotationDegrees.
     */
    private fun computeViewSize(): Size {
        Log.e("computeViewSize: ", "imagePath ==> " + imagePath)
        val imageSize = ImageSizeUtil.getImageSize(this.imagePath)
        val width = parentViewSize.width
        val height = parentViewSize.height
        Log.e("computeViewSize: ", "getScreenWidth => " + DisplayMetricsHandler.getScreenWidth())
        Log.e("computeViewSize: ", "getScreenHeight => " + DisplayMetricsHandler.getScreenHeight())
        Log.e("computeViewSize: ", "width => $width")
        Log.e("computeViewSize: ", "height => $height")
        Log.e("computeViewSize: ", "imageSize.getWidth() => " + imageSize.width)
        Log.e("computeViewSize: ", "imageSize.getHeight() => " + imageSize.height)
        val fitted = ImageSizeUtil.fitToBounds(width, height, imageSize.width, imageSize.height, rotationDegrees)
        Log.e("computeViewSize: ", "fitted.x => " + fitted.x)
        Log.e("computeViewSize: ", "fitted.y => " + fitted.y)
        return Size(fitted.x, fitted.y)
    }

    /**
     * On the main thread the runnable runs at once, inside the caller; elsewhere it is posted and
     * runs later.
     */
    private fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    private fun notifyError(message: String) {
        Log.e("notifyError: ", "message => $message")
        runOnUiThread(Runnable { stateListener.onError(message) })
    }

    companion object {
        @JvmStatic
        fun saveBitmap(bitmap: Bitmap, fileName: String): Boolean {
            val absolutePath = Environment.getExternalStorageDirectory().absolutePath
            val sb = StringBuilder()
            sb.append(absolutePath)
            sb.append(File.separator)
            sb.append("DCIM")
            sb.append(File.separator)
            sb.append("Sky Editor")
            sb.append(File.separator)
            val directoryPath = sb.toString()
            val file = File(directoryPath)
            file.mkdirs()
            val outputFile = File(file, fileName)
            if (outputFile.exists()) {
                outputFile.delete()
            }
            try {
                val fileOutputStream = FileOutputStream(outputFile)
                val saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                return saved
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }
}
