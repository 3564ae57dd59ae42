/*
 * Plays a muted video from a Uri onto this TextureView's own SurfaceTexture, and restarts it each
 * time it completes so it loops. setUri builds a SurfaceAwarePlayer whose callbacks all come back
 * to this view. The player starts when asynchronous preparation ends, and again when a Surface is
 * attached later if it is not already playing. The Surface wrapping the texture is made in
 * onSurfaceTextureAvailable and handed to the player. When the texture is destroyed it is detached
 * and released, and release() releases it as well. SurfaceAwarePlayer keeps the prepared and
 * surfaceReady flags that pause, resume and surface changes check before calling MediaPlayer state
 * methods.
 */
package com.mirivo.skyoverlay.editor.ui.front

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnInfoListener
import android.media.MediaPlayer.OnPreparedListener
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import java.io.IOException

/**
 * It does not leak thanks to [onSurfaceTextureDestroyed].
 */
class TextureVideoView : TextureView,
    OnCompletionListener,
    OnErrorListener,
    OnInfoListener,
    OnPreparedListener,
    SurfaceTextureListener {
    /**
     * Each constructor registers this view as its own SurfaceTextureListener, so the texture
     * callbacks below run whichever constructor inflation uses.
     */
    constructor(context: Context) : super(context) {
        setSurfaceTextureListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setSurfaceTextureListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setSurfaceTextureListener(this)
    }

    private val tag: String = TextureVideoView::class.java.simpleName

    /**
     * Null until setUri runs, and again after release(); each setUri call replaces it with a new
     * player.
     */
    private var player: SurfaceAwarePlayer? = null
    private var uri: Uri? = null
    /**
     * Set when the texture becomes available; null before that and after releaseSurface.
     */
    private var surface: Surface? = null

    /**
     * Stores the uri and builds a new player at once. With a null uri the player gets its
     * listeners but no data source, so it is never prepared or started.
     */
    fun setUri(uri: Uri?) {
        this.uri = uri
        preparePlayer()
    }

    /**
     * Does nothing without a player, and the player itself skips pause() when nothing is playing.
     */
    fun pause() {
        if (player != null)
            player!!.pauseIfPlaying()
    }

    /**
     * Starts only if the player is prepared, has a surface and is not playing; otherwise the call
     * has no effect.
     */
    fun resume() {
        if (player != null)
            player!!.startIfReady()
    }

    /**
     * Releases the Surface before the player. Afterwards pause and resume do nothing until setUri
     * builds a new player.
     */
    fun release() {
        releaseSurface()
        releasePlayer()
    }

    /**
     * Returning true lets the view release the SurfaceTexture; the Surface wrapping it is released
     * here, so the player is detached first and never renders into a released Surface.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        player?.detachSurface()
        releaseSurface()
        return true
    }

    /**
     * The Surface is always stored in the field, but it reaches a player only if one already
     * exists at this point.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        if(surface != null){
            this.surface = Surface(surface)
        }
        // attachSurface also starts playback when the player is already prepared.
        player?.attachSurface(this.surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        // Safely ignored
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        // Noop
    }

    /**
     * Marks preparation done and starts at once, whether or not a surface is attached yet.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
       (mediaPlayer as? SurfaceAwarePlayer)?.prepared = true
       mediaPlayer?.start()
    }

    /**
     * Restarting from the completion callback makes the video play in a loop.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        mediaPlayer?.start()
    }

    /**
     * Returning true keeps MediaPlayer from going on to call onCompletion, whose start() is invalid
     * on a player in its error state.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Each known error code logs one fixed message; any other code logs its what and extra
        // values.
        when (what) {
            MediaPlayer.MEDIA_ERROR_IO -> Log.logNotice(tag, "Data source error")
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> Log.logNotice(tag, "Data loading time out!")

            MediaPlayer.MEDIA_ERROR_MALFORMED -> Log.logNotice(
                tag,
                "Data source malformed"
            )

            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> Log.logNotice(
                tag,
                "Data source is not supported"
            )


            MediaPlayer.MEDIA_ERROR_UNKNOWN -> Log.logNotice(
                tag,
                "Media error occurred and is unknown"
            )

            else -> Log.logNotice(tag, "Unknown error (" + what + ":" + extra + ")")
        }
        return true
    }

    /**
     * Only logs the info code. Both the MEDIA_INFO_UNKNOWN branch and the else branch log what and
     * extra.
     */
    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> Log.logNotice(
                tag,
                "Start of media buffering."
            )

            MediaPlayer.MEDIA_INFO_BUFFERING_END -> Log.logNotice(tag, "End of media buffering.")
            MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING -> Log.logNotice(
                tag,
                "Media is not properly interleaved."
            )

            MediaPlayer.MEDIA_INFO_METADATA_UPDATE -> Log.logNotice(
                tag,
                "New set of metadata is available."
            )

            MediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> Log.logNotice(tag, "Stream is not seekable.")
            MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> Log.logNotice(
                tag,
                "Media is too complex to decode it fast enough."
            )

            MediaPlayer.MEDIA_INFO_UNKNOWN -> Log.logNotice(
                tag, "Unknown playback info ("
                        + what + ":" + extra + ")."
            )

            else -> Log.logNotice(
                tag, "Unknown playback info ("
                        + what + ":" + extra + ")."
            )
        }

        return false /* not yet handled */
    }

    private fun preparePlayer() {
        // Each call makes a fresh player; setVolume(0F, 0F) mutes both channels.
        val newPlayer = SurfaceAwarePlayer()
        newPlayer.setVolume(0F, 0F)
        newPlayer.setOnPreparedListener(this)
        newPlayer.setOnCompletionListener(this)
        newPlayer.setOnErrorListener(this)
        newPlayer.setOnInfoListener(this)
        // With a null uri the data-source and prepare steps are skipped entirely.
        uri?.let {
            try {
                newPlayer.setDataSource(context, it)
                // prepareAsync returns at once; onPrepared follows on success and onError on
                // failure.
                newPlayer.prepareAsync()
            } catch (e: IOException) {
                // A failed setDataSource leaves the player idle and unprepared, so it is never
                // started.
                e.printStackTrace()
            }
        }
        // The new player is stored even when setDataSource threw.
        player = newPlayer
    }

    /**
     * Nulling the field after release makes a second call a no-op.
     */
    private fun releaseSurface() {
        surface?.release()
        surface = null
    }

    /**
     * Output is detached from the surface before the player is released.
     */
    private fun releasePlayer() {
        player?.setSurface(null)
        player?.release()
        player = null
    }

    /**
     * MediaPlayer subclass whose helpers are synchronized on the player instance, so each flag
     * check and the state call it guards happen together.
     */
    class SurfaceAwarePlayer : MediaPlayer() {
        private var surfaceReady = false

        /**
         * Set once preparation ends; before that start() is invalid, and onPrepared starts playback.
         */
        var prepared = false

        @Synchronized
        fun startIfReady() {
            // Example: prepared true but surfaceReady false means nothing happens; a later
            // attachSurface sets surfaceReady and starts playback.
            if (prepared && surfaceReady && !isPlaying) {
                start()
            }
        }

        @Synchronized
        fun pauseIfPlaying() {
            if (isPlaying) {
                pause()
            }
        }

        @Synchronized
        fun attachSurface(surface: Surface?) {
            // Starting here also covers a pause issued before the texture was available.
            setSurface(surface)
            surfaceReady = true
            if (prepared && !isPlaying) {
                start()
            }
        }

        @Synchronized
        fun detachSurface() {
            // Pausing before clearing the surface, then clearing surfaceReady, keeps startIfReady
            // from starting playback until the next attachSurface.
            if (isPlaying) {
                pause()
            }
            setSurface(null)
            surfaceReady = false
        }
    }
}
