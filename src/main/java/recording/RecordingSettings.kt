/*
 * Works out the frame size, frame rate and density for a screen recording from the real display
 * metrics and the device's high-quality camcorder profile. The frame starts at the full screen
 * size. It is rescaled to the profile's frame, keeping the screen's aspect ratio, when that frame
 * is smaller in either dimension.
 */
package recording

import android.content.Context
import android.content.res.Configuration
import android.media.CamcorderProfile
import android.util.DisplayMetrics
import android.view.WindowManager
import com.blankj.utilcode.util.Utils

object RecordingSettings {
    @JvmStatic
    fun computeRecordingInfo(): RecordingInfo {
        val context = Utils.getApp()
        var displayWidth: Int
        var displayHeight: Int
        var dpi: Int
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        displayWidth = metrics.widthPixels
        displayHeight = metrics.heightPixels
        dpi = metrics.densityDpi

        // sets video size to be a scaled version of the screen, according to orientation
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // At 100, the desired size equals the full screen size.
        val displayFraction = 100
        val quality = CamcorderProfile.QUALITY_HIGH
        val profile = CamcorderProfile.get(quality)
        // A value of -1 marks a missing profile, and the frame rate then falls back to 30.
        val videoSizeLandscape = profile?.videoFrameWidth ?: -1
        val videoSizePortrait = profile?.videoFrameHeight ?: -1
        val frameRate = profile?.videoFrameRate ?: 30
        val desiredWidth = displayWidth * displayFraction / 100
        val desiredHeight = displayHeight * displayFraction / 100
        if (videoSizeLandscape == -1 && videoSizePortrait == -1) {
            // No matching quality found, so use the screen parameters
            return RecordingInfo(desiredWidth, desiredHeight, frameRate, dpi)
        }
        // The profile's frame width becomes the video width in landscape and the video height in
        // portrait.
        val videoWidth = if (isLandscape) videoSizeLandscape else videoSizePortrait
        val videoHeight = if (isLandscape) videoSizePortrait else videoSizeLandscape
        // In landscape the height is taken from the profile and the width is scaled to match. In
        // portrait the width is taken and the height is scaled. For example, a 1440x3200 portrait
        // screen with a 1920x1080 profile gives 1080 wide and 3200*1080/1440 = 2400 high, and
        // integer division truncates any remainder.
        if (videoWidth < desiredWidth || videoHeight < desiredHeight) {
            if (isLandscape) {
                val newWidth = desiredWidth * videoHeight / desiredHeight
                displayWidth = newWidth
                displayHeight = videoHeight
            } else {
                val newHeight = desiredHeight * videoWidth / desiredWidth
                displayWidth = videoWidth
                displayHeight = newHeight
            }
        } else {
            displayWidth = desiredWidth
            displayHeight = desiredHeight
        }
        return RecordingInfo(displayWidth, displayHeight, frameRate, dpi)
    }
    
    data class RecordingInfo(val width: Int, val height: Int, val frameRate: Int, val density: Int)
}
