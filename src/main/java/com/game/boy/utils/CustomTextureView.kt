/*
 * Plays one video URI through a MediaPlayer that renders onto this TextureView's own surface.
 * Playback opens only once both a surface and a URI exist: setVideoPath stores the URI and calls
 * openVideo, which returns early until onSurfaceTextureAvailable builds the Surface and calls it
 * again. openVideo resets the player, wires listeners, audio and volume, then prepares
 * asynchronously; onPrepared notifies videoViewCallback and starts playback. On completion the
 * player rewinds and both callbacks are told. Destroying the surface texture releases the player
 * and Surface, and the next openVideo creates a fresh player.
 */
package com.game.boy.utils

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView

class CustomTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleId: Int = 0) : TextureView(context, attrs, defStyleId),
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnInfoListener, TextureView.SurfaceTextureListener {
    private var mediaPlayer: MediaPlayer? = null
    private var videoUri: Uri? = null
    var surface: Surface? = null
    var videoViewCallback: VideoViewCallback? = null
    private var videoState: CompletionListener? = null
    var prepared = false
    var needReset = false
    private var buffering = false
    private val tag = "CustomTextureView"
    private var savedPosition = -1
    /**
     * Maximum music-stream index from AudioManager; the volume fields use the same scale and are
     * divided by it to get a 0..1 gain.
     */
    private var maxVolume = 0F
    var bgVolume = 0F
    var movieVolume = 0F

    init {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        bgVolume = maxVolume
        movieVolume = maxVolume
        // Registering itself as listener is what triggers openVideo once the texture exists; with
        // isOpaque false the view's content is blended with what lies behind it.
        surfaceTextureListener = this
        isOpaque = false
        createPlayer()
    }

    private fun createPlayer() {
        mediaPlayer = MediaPlayer()
    }

    val currentPosition: Int
        get() = mediaPlayer?.currentPosition ?: 0

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    private fun openVideo() {
        needReset = false
        // With no surface yet the URI stays stored and onSurfaceTextureAvailable reopens it later.
        if (surface == null) return
        if (mediaPlayer == null) createPlayer()
        try {
            // reset returns a reused player to the idle state so a new data source can be set; any
            // exception up to prepareAsync is only printed, leaving the player unprepared.
            mediaPlayer?.reset()
            mediaPlayer?.setSurface(surface)
            videoUri?.let {
                mediaPlayer?.setDataSource(context, it)
            }
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnVideoSizeChangedListener(this)
            mediaPlayer?.setScreenOnWhilePlaying(true)
            mediaPlayer?.setOnBufferingUpdateListener(this)
            mediaPlayer?.setOnInfoListener(this)
            mediaPlayer?.setAudioAttributes(AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build())

            // Replaces the completion listener set above, so completion runs through
            // onCompletion and handleCompletion, which rewind and notify the callbacks.
            mediaPlayer?.setOnCompletionListener {
                // The view callback is told before the CompletionListener set through
                // setVideoState.
                onCompletion(it)
                handleCompletion(
                    this,
                    it
                )
            }

            mediaPlayer?.setOnSeekCompleteListener {  handleSeekComplete(
                (it)
            )}

            // Example: maxVolume 15 and movieVolume 7.5 give a gain of 0.5 on both channels; the
            // initial values give 1.0.
            mediaPlayer?.setVolume(movieVolume / maxVolume, movieVolume / maxVolume)
            mediaPlayer?.prepareAsync()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        // Only a playing player is paused, so calling this while paused or before start is a
        // no-op.
        if (mediaPlayer?.isPlaying == true) {
            savedPosition = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.pause()
        }
    }

    /**
     * After this, calls through mediaPlayer are no-ops, currentPosition reads 0 and isPlaying
     * false until openVideo creates a new player.
     */
    fun release() {
        if (mediaPlayer != null) {
            mediaPlayer?.setSurface(null)
            mediaPlayer?.release()
            mediaPlayer = null
            savedPosition = -1
        }
    }

    fun seekTo(msec: Int) {
        mediaPlayer?.seekTo(msec)
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {}

    override fun onCompletion(mp: MediaPlayer?) {
        savedPosition = -1
        videoViewCallback?.onVideoComplete()
        // Rewinding here means a later start plays from the beginning.
        mediaPlayer?.seekTo(0)
    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer then calls the completion
     * listener and both callbacks fire as for a normal end.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // buffering is true from buffering start until buffering end and is also set when video
        // decoding lags; false is returned for every case.
        when (what) {
            MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING -> Log.w(tag, "Media is not properly interleaved.")
            MediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> Log.w(tag, "Stream is not seekable.")
            MediaPlayer.MEDIA_INFO_METADATA_UPDATE -> Log.w(tag, "New set of metadata is available.")
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                Log.w(tag, "Start of media bufferring.")
                buffering = true
            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                Log.w(tag, "End of media bufferring.")
                buffering = false
            }
            MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> {
                Log.w(tag, "Media is too complex to decode it fast enough.")
                buffering = true
            }
            else -> Log.w(tag, "Unknown playback info ($what:$extra).")
        }
        return false
    }

    /**
     * Playback starts automatically; the callback sees the player before start is called.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        prepared = true
        if (mp != null) {
            videoViewCallback?.onPrepared2(mp)
            mp.start()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Wraps the new texture in a Surface and opens whatever URI is stored.
        this.surface = Surface(surface)
        openVideo()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (this.surface != null) {
            release()
            this.surface?.release()
            this.surface = null
        }
        // Returning true lets TextureView release the SurfaceTexture itself after this call.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Keeps the texture's buffer size equal to the view's new size.
        surface.setDefaultBufferSize(width, height)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {}

    fun setVideoPath(videoPath: Uri?) {
        needReset = true
        videoUri = videoPath
        openVideo()
    }

    fun setVideoState(videoState: CompletionListener) {
        this.videoState = videoState
    }

    fun start() {
        // openVideo clears needReset on every call, so this rewind happens only if needReset is
        // set again afterwards.
        if (needReset) {
            mediaPlayer?.seekTo(0)
        }
        mediaPlayer?.start()
    }

    interface CompletionListener {
        fun onComplete()
    }

    interface VideoViewCallback {
        fun onPrepared2(mp: MediaPlayer)
        fun onVideoComplete()
    }

    companion object {
        /**
         * Lives in the companion but can still read the private videoState of the view passed in.
         */
        fun handleCompletion(customTextureView: CustomTextureView, mp: MediaPlayer?) {
            mp?.seekTo(0)
            customTextureView.videoState?.onComplete()
        }
        fun handleSeekComplete(mp: MediaPlayer?) {
        }
    }
}
