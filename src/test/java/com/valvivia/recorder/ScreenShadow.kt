/*
 * Replaces MediaProjection.createVirtualDisplay. A real virtual display is created through
 * DisplayManager, so RecorderJobsTest can count open displays. For a display named "ScreenShot"
 * with a surface, one red frame is drawn into that surface.
 */
package com.valvivia.recorder

import android.graphics.Color
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.blankj.utilcode.util.Utils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands for the screen a projection mirrors: the virtual display is made through
 * DisplayManager, and one red frame is drawn into its surface, as the system would compose it.
 */
@Implements(MediaProjection::class)
class ScreenShadow {
    @Implementation
    fun createVirtualDisplay(
        name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
        callback: VirtualDisplay.Callback?, handler: Handler?
    ): VirtualDisplay? {
        val display = Utils.getApp().getSystemService(DisplayManager::class.java)!!
            .createVirtualDisplay(name, width, height, dpi, surface, flags)
        // Only the screenshot display gets a frame; recording surfaces get nothing drawn.
        if (surface != null && name == "ScreenShot") {
            // The frame is posted, so it is drawn when the test next idles the main looper, after
            // createVirtualDisplay has returned.
            Handler(Looper.getMainLooper()).post {
                val canvas = surface.lockCanvas(null)
                canvas.drawColor(Color.RED)
                surface.unlockCanvasAndPost(canvas)
            }
        }
        return display
    }
}
