package com.valvivia.dev.editor.editimage

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test images in MediaStore, and the touches and waits the editor tests share. */
object EditorTestImages {

    /** Inserts a PNG of one colour under DCIM/EditorTest and returns its row. */
    fun insertImage(color: Int, width: Int = 200, height: Int = 200): Uri {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "source_${System.nanoTime()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/EditorTest")
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    /** Runs io work on the calling thread; main-thread results wait for [idle]. */
    fun ioOnCallingThread() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits (up to 5 s) for work on other threads, such as Glide loads, to reach the main thread. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    /** A finger drawn along the given view points. */
    fun swipe(view: View, vararg points: Pair<Float, Float>) {
        val t = 0L
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            val event = MotionEvent.obtain(t, t + i * 10, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Where pixel (x, y) of the edited bitmap appears in the editor's image view. */
    fun viewPoint(activity: EditImageActivity, x: Float, y: Float): Pair<Float, Float> {
        val p = floatArrayOf(x, y)
        activity.mainImage.imageMatrix.mapPoints(p)
        return p[0] to p[1]
    }

    fun isRed(pixel: Int) = Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80
}
