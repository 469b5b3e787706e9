/*
 * Takes a screenshot of the emulator view, has the fragment crop and scale it, and returns the
 * image together with the fragment's verdict on whether the screenshot has content.
 */
package app.retro

import com.swordfish.libretrodroid.GLRetroView
import screenshot.ScreenCapture

class CaptureScreenshotCoroutine(private val view: GLRetroView, private val fragment: RetroFragment) {
    suspend operator fun invoke(): RetroFragment.CaptureResult {
        // If no capture is returned, the result is a failure with no image.
        val screenshot = ScreenCapture.capture(view, 64, 2)
            ?: return RetroFragment.CaptureResult(false, null)
        val img = fragment.cropAndScale(screenshot, 18.0, 25.0, 80.0, 12)
        // Content is judged on the full screenshot, not on the cropped image.
        return RetroFragment.CaptureResult(fragment.hasContent(screenshot), img)
    }
}
