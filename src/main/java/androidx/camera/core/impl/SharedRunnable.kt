/*
 * Runs one of two tasks chosen by kind: a screenshot for the recording service, or a delayed
 * permission check for the home screen. The screenshot path builds a one-off capture. A listener
 * turns the outcome into a local broadcast, an ImageReader receives the mirrored frames, and
 * CleanupRunnable is both the exit when there is no projection and the timeout. ImageSaver and
 * CleanupRunnable are built around the same Ref holders, and the reader and display are put into
 * those holders only afterwards, so both classes must read them through the holders.
 */
package androidx.camera.core.impl

import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.net.Uri
import app.recorder.core.CaptureSession
import app.recorder.core.CleanupRunnable
import app.recorder.core.ImageSaver
import com.blankj.utilcode.util.ThreadUtils
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import com.valvivia.recorder.internal.core.service.RecorderService
import com.permissionx.guolindev.PermissionX
import kotlin.jvm.internal.Ref

// Shared Runnable; [kind] tells which target type and task are in use.
class SharedRunnable private constructor(
  val kind: Int,
  val target: Any
) : Runnable {

  // Takes one screenshot through the service's projection.
  internal constructor(target: RecorderService) : this(0, target)

  // Runs after the main guide closed: asks for the storage permission while it is missing.
  constructor(target: HomeActivity) : this(1, target)

  override fun run() {
    when (kind) {
      0 -> takeScreenshot(target as RecorderService)
      1 -> {
        val activity = target as HomeActivity
        // A closing activity starts no request, and a permission that is already granted skips the
        // request.
        if (!activity.isFinishing && !PermissionX.isGranted(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
          activity.requestAppPermissions()
        }
      }
    }
  }

  /**
   * Mirrors the screen into an ImageReader through a virtual display. ImageSaver saves the first
   * image; CleanupRunnable reports a failure when none arrives within [SHOT_TIMEOUT_MS]. Both
   * answer through a listener that broadcasts the screenshot result the Recorder listens for.
   */
  private fun takeScreenshot(service: RecorderService) {
    val listener = object : CaptureSession.ResultListener {
      override fun onImageSaved(uri: Uri?, path: String?) {
        val intent = Intent("rock.internal.state.screenshot_success")
        // A null uri falls back to the file path under the same extra key, so a receiver may find
        // either a Uri or a String there.
        if (uri != null) intent.putExtra("extra_file_uri", uri) else intent.putExtra("extra_file_uri", path)
        service.broadcastManager.sendBroadcast(intent)
      }

      override fun onCancelled(uri: Uri?, path: String?) {
        service.broadcastManager.sendBroadcast(
          Intent("rock.internal.state.screenshot_fail")
            .putExtra("extra_error", IllegalStateException("no screen image arrived"))
        )
      }
    }
    val projection = service.projection
    val session = CaptureSession(service, service.options, projection, listener)
    val imageReader = Ref.ObjectRef<ImageReader>()
    val virtualDisplay = Ref.ObjectRef<VirtualDisplay>()
    val imageFileUri = Ref.ObjectRef<Uri>()
    val imageFilePath = Ref.ObjectRef<String>()
    val cleanup = CleanupRunnable(session, imageReader, virtualDisplay, imageFileUri, imageFilePath)
    // With no projection, nothing can be mirrored, so cleanup runs at once instead of after the
    // timeout.
    if (projection == null) {
      cleanup.run()
      return
    }
    val metrics = service.resources.displayMetrics
    // Sized to the whole display in pixels, for example 1080 by 2340, and able to hold up to two
    // images at once.
    val reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2)
    imageReader.element = reader
    reader.setOnImageAvailableListener(
      ImageSaver(cleanup, session, imageReader, virtualDisplay, imageFileUri, imageFilePath),
      ThreadUtils.getMainHandler()
    )
    // Once this display exists, the screen mirrors into the reader's surface, and frames start
    // reaching ImageSaver on the main thread.
    virtualDisplay.element = projection.createVirtualDisplay(
      "ScreenShot", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
      DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null
    )
    // Posted on the same main handler that delivers images, so the timeout and the saver never run
    // at the same time; it fires after 3000 ms.
    ThreadUtils.getMainHandler().postDelayed(cleanup, SHOT_TIMEOUT_MS)
  }

  private companion object {
    const val SHOT_TIMEOUT_MS = 3000L
  }
}
