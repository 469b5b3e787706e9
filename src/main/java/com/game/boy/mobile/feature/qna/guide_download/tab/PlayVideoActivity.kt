/*
 * Plays a raw video resource in a CustomTextureView with a timeline seek bar, elapsed and total
 * time labels, a play/pause toggle and a close button. setupVideo wires the player callbacks and
 * controls. When the player is ready, onPrepared records durationMs, fills the labels, starts the
 * PlayHandler tick loop and posts a letterbox scale of the video. While the view plays, the tick
 * loop calls updateProgress every 10 ms. durationMs is the shared value that converts between
 * player milliseconds and the seek bar's thousandths in both directions. Button clicks, video
 * taps, seek-bar drags and onPause pause or resume the player and add or remove handler messages
 * alongside it.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import ads.PurchaseManager
import android.graphics.Matrix
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.SeekBar
import androidx.activity.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityPlayVideoBinding
import com.game.boy.utils.CustomTextureView
import com.google.android.material.elevation.SurfaceColors
import utils.click
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject

class PlayVideoActivity : BaseActivity<ActivityPlayVideoBinding>(ActivityPlayVideoBinding::class.java){
    /**
     * Player length in milliseconds as a Float, 0 until onPrepared sets it; updateProgress divides
     * by it and the seek listener multiplies by it, with the seek bar counting thousandths of the
     * duration.
     */
    private var durationMs: Float = 0f


    private val viewModel: OnBoardingViewModel by viewModels()
    override val purchaseManager: PurchaseManager by inject()



    override fun setupView(savedInstanceState: Bundle?) {
        // Value 2 is AppCompatDelegate.MODE_NIGHT_YES, so this screen renders in the dark theme
        // whatever the system setting is.
        delegate.setLocalNightMode(2)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.navigationBarColor = SurfaceColors.SURFACE_2.getColor(this)
        window.statusBarColor = SurfaceColors.SURFACE_2.getColor(this)
        setupVideo()
    }

    /**
     * Leaving the screen pauses a playing video and sets the icon back to play.
     */
    override fun onPause() {
        super.onPause()
       binding.apply {
           if (videoView.isPlaying) {
               ivPlay.setBackgroundResource(R.drawable.ic_play_task)
               playHandler.removeMessages(1)
               videoView.pause()
           }
       }
    }

    // Handler để cập nhật progress
    private val playHandler = PlayHandler(this)

    /**
     * Posts to the looper of the thread that builds the activity, which is the main thread. It
     * holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * once the activity is collected, messages do nothing.
     */
    class PlayHandler(activity: PlayVideoActivity) : Handler() {
        private val activityRef = WeakReference(activity)

        // The message's what is not read: the first tick arrives as 1 and later ones as 0. The
        // chain ends at the first tick that finds the view not playing.
        override fun handleMessage(msg: Message) {
            activityRef.get()?.let { activity ->
                activity.updateProgress()
                if (activity.binding.videoView.isPlaying) {
                    sendEmptyMessageDelayed(0, 10)
                }
            }
        }
    }

    /**
     * Reached through the view's onPrepared2 callback; switches the icon to pause and starts the
     * progress tick loop with message 1.
     */
    private fun onPrepared(mediaPlayer: MediaPlayer) {
        binding.apply {
            ivPlay.setBackgroundResource(R.drawable.ic_pause_task)
            playHandler.sendEmptyMessage(1)
            durationMs = mediaPlayer.duration.toFloat()
            tvTotalTime.text = formatTime(mediaPlayer.duration.toLong())
            tvCurrentTime.text = formatTime(0L)
            // Scaling runs in a later main-loop pass instead of inside this callback.
            Handler(mainLooper).post { applyVideoSizeLater(mediaPlayer) }
        }
    }

    /**
     * Maps position to the 0–1000 scale: at 15000 ms of a 60000 ms video, 15000 / 60000 * 1000 =
     * 250.
     */
    private fun updateProgress() {
        binding.apply {
            val currentMs = videoView.currentPosition
            val progress = (currentMs / durationMs * 1000).toInt()
            sbTimeline.progress = progress
            tvCurrentTime.text = formatTime(currentMs.toLong())
        }
    }

    private fun applyVideoSizeLater(mediaPlayer: MediaPlayer) {
        // An IllegalStateException from reading the size or scaling is swallowed, leaving the
        // current transform in place.
        try {
            applyVideoScale(mediaPlayer.videoWidth, mediaPlayer.videoHeight)
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Fits the video inside the view at its own aspect ratio and centres it. A TextureView
     * stretches content to the view by default, so the matrix scales each axis down from full view
     * size. Example: a 1080x2000 view and a 1920x1080 video give ratio 0.5625 and height 607,
     * which is less than 2000. That yields 1080x607 with dy = 696 and a y scale of 607 / 2000.
     */
    private fun applyVideoScale(videoWidth: Int, videoHeight: Int) {
        binding.apply {
            val viewWidth = videoView.width
            val viewHeight = videoView.height
            val videoRatio = videoHeight.toDouble() / videoWidth.toDouble()
            val displayHeight = (viewWidth * videoRatio).toInt()
            val displayWidth: Int
            val adjustedHeight: Int
            if (viewHeight > displayHeight) {
                displayWidth = viewWidth
                adjustedHeight = displayHeight
            } else {
                displayWidth = (viewHeight / videoRatio).toInt()
                adjustedHeight = viewHeight
            }
            val dx = (viewWidth - displayWidth) / 2
            val dy = (viewHeight - adjustedHeight) / 2

            val matrix = Matrix()
            videoView.getTransform(matrix)
            // setScale replaces whatever getTransform read, so the result does not depend on an
            // earlier transform; the translation is applied after scaling.
            matrix.setScale(displayWidth.toFloat() / viewWidth, adjustedHeight.toFloat() / viewHeight)
            matrix.postTranslate(dx.toFloat(), dy.toFloat())
            videoView.setTransform(matrix)
        }
    }

    /**
     * Callers pass milliseconds, so dividing by 1000 leaves whole seconds in ms. Minutes wrap at
     * one hour and hours are not shown: 3725000 becomes 3725 s and prints as 02:05.
     */
    private fun formatTime(us: Long): String {
        val ms = (us / 1000).toInt()
        val m = ms % (60 * 60) / 60
        val s = ms % 60
        return String.format("%02d:%02d", m, s)
    }

    /**
     * Resource id for the android.resource URI built in setupVideo.
     */
    private fun getVideoResId(): Int {
        // If extras exist without ID_VIDEO, getInt yields the fallback as well.
        return intent.extras?.getInt("ID_VIDEO", R.raw.splash_video) ?: R.raw.splash_video
    }

    private fun setupVideo() {
        // Thiết lập video mặc định
       binding.apply {
           ivPlay.setBackgroundResource(R.drawable.ic_play_task)
           val uri =
               Uri.parse("android.resource://${packageName}/${getVideoResId()}")
           videoView.setVideoPath(uri)

           videoView.videoViewCallback = (object : CustomTextureView.VideoViewCallback {
               override fun onPrepared2(mp: MediaPlayer) {
                   onPrepared(mp)
               }

               override fun onVideoComplete() {
                   // On completion the view seeks back to 0, and the separate CompletionListener
                   // below resets the seek bar to 0.
                   videoView.seekTo(0)
               }
           })

           videoView.setVideoState(object : CustomTextureView.CompletionListener {
               override fun onComplete() {
                   sbTimeline.progress = 0
               }
           })

           // Tua video bằng kéo sbTimeline
           sbTimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
               override fun onProgressChanged(
                   seekBar: SeekBar,
                   progress: Int,
                   fromUser: Boolean
               ) {
                   if (fromUser) {
                       // Progress is in thousandths of durationMs: progress 250 of a 60000 ms
                       // video gives 15000 ms, shown as 00:15.
                       val newPos = (durationMs * progress / 1000L)
                       videoView.seekTo(newPos.roundToInt())
                       tvCurrentTime.text = formatTime(newPos.toLong())
                   }
               }

               // Pausing here makes the tick loop stop after its next run, so it no longer moves
               // the thumb while the user drags.
               override fun onStartTrackingTouch(seekBar: SeekBar) {
                   playHandler.removeMessages(1)
                   videoView.pause()
               }

               override fun onStopTrackingTouch(seekBar: SeekBar) {
                   // Seeks once more to the final thumb position, truncating instead of rounding.
                   val newPos = (durationMs * seekBar.progress / 1000L)
                   videoView.seekTo(newPos.toInt())
                   // Không tự play
               }
           })

           // Nút play
           ivPlay.click {
               // Toggles on the view's current state. Starting also sends message 1 to restart the
               // progress loop, because the loop ends itself whenever the video is not playing.
               if (videoView.isPlaying) {
                   ivPlay.setBackgroundResource(R.drawable.ic_play_task)
                   playHandler.removeMessages(1)
                   videoView.pause()
               } else {
                   ivPlay.setBackgroundResource(R.drawable.ic_pause_task)
                   videoView.start()
                   playHandler.sendEmptyMessage(1)
               }
           }

           // Nhấn vào video (container) - play/pause
           videoView.click {
               // Same toggle as ivPlay, so tapping the video and pressing the button drive one
               // icon and one loop.
               if (videoView.isPlaying) {
                   ivPlay.setBackgroundResource(R.drawable.ic_play_task)
                   playHandler.removeMessages(1)
                   videoView.pause()
               } else {
                   ivPlay.setBackgroundResource(R.drawable.ic_pause_task)
                   videoView.start()
                   playHandler.sendEmptyMessage(1)
               }
           }

           // Close button
           ivClose.click {
               finish()
           }
       }

    }
}
