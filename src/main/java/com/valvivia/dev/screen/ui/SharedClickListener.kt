/*
 * One click-listener class serves buttons on several screens. The constructor chosen sets kind,
 * and onClick casts target back to that screen's type and runs its action. The trimmer's action
 * cuts the marked range with ffmpeg into the cache directory and opens the result. The palette
 * action passes the clicked swatch's colour to the adapter's listener.
 */
package com.valvivia.dev.screen.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.media.FFmpegProgressSubscriber
import callback.FFmpegCallback
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.preview.SimplePlayer
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity
import com.valvivia.dev.screen.ui.feature.trimmer.VideoResultActivity
import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity
import io.microshow.rxffmpeg.RxFFmpegInvoke
import stickers.ColorAdapter
import kotlinx.android.synthetic.main.activity_video_edit.trimmerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Shared click handler; [kind] tells which screen's button it serves.
class SharedClickListener private constructor(
  val kind: Int,
  val target: Any
) : View.OnClickListener {

  // The player's edit button opens the trimmer on the same file.
  constructor(target: SimplePlayer) : this(1, target)

  // The trimmer's confirm button cuts the chosen range and opens the result.
  constructor(target: VideoEditActivity) : this(2, target)

  // The result screen's back button.
  constructor(target: VideoResultActivity) : this(3, target)

  // A swatch of the image editor's brush palette.
  constructor(target: ColorAdapter.ColorViewHolder) : this(0, target)

  // The show-touches guide's back button.
  constructor(target: ShowTouchGuideActivity) : this(4, target)

  override fun onClick(view: View) {
    // kind and target's type always agree, because only the typed constructors are public, so each
    // cast below succeeds.
    when (kind) {
      1 -> {
        val activity = target as SimplePlayer
        VideoEditActivity.start(activity, activity.filePath)
      }
      2 -> trim(target as VideoEditActivity, view)
      3 -> (target as VideoResultActivity).onBackPressed()
      4 -> (target as ShowTouchGuideActivity).finish()
      0 -> {
        // The adapter the holder is bound to hands the swatch's colour to its listener.
        val holder = target as ColorAdapter.ColorViewHolder
        // A holder that isn't bound to a ColorAdapter ignores the click.
        val adapter = holder.bindingAdapter as? ColorAdapter ?: return
        val position = holder.bindingAdapterPosition
        // NO_POSITION comes while the holder is being removed or rebound; indexing colors then
        // could go out of range.
        if (position != RecyclerView.NO_POSITION) {
          adapter.listener?.onColorSelected(adapter.colors[position])
        }
      }
    }
  }

  /** Cuts the range the handles mark with ffmpeg into the cache, then shows it in VideoResultActivity. */
  private fun trim(activity: VideoEditActivity, button: View) {
    // The range is known once the thumbnails are in.
    if (activity.trimmerView.adapter.itemCount == 0) return
    val (startMs, endMs) = activity.trimmerView.getTrimmerPos()
    // Names are timed to the second, so two trims in the same second write the same file; -y lets
    // ffmpeg overwrite it.
    val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".mp4"
    val output = File(activity.cacheDir, name)
    // -ss before -i seeks the input, and -t gives the length, not the end. A start of 1500 ms and
    // an end of 4250 ms give -ss 1.500 and -t 2.750. Locale.US keeps the dot decimal separator.
    val command = arrayOf(
      "ffmpeg", "-y", "-ss", "%.3f".format(Locale.US, startMs / 1000.0), "-i", activity.filePath,
      "-t", "%.3f".format(Locale.US, (endMs - startMs) / 1000.0), output.absolutePath
    )
    // Disabled to block a second run; every ending below enables it again.
    button.isEnabled = false
    RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(
      FFmpegProgressSubscriber(object : FFmpegCallback {
        override fun onSuccess() {
          button.isEnabled = true
          activity.startActivity(
            Intent(activity, VideoResultActivity::class.java).putExtra("filePath", output.absolutePath)
          )
        }

        override fun onError() {
          button.isEnabled = true
          Toast.makeText(activity, R.string.trim_failed, Toast.LENGTH_SHORT).show()
        }

        override fun onCancel() {
          button.isEnabled = true
        }

        // Progress is ignored; the button stays disabled until the run ends.
        override fun onProgress(progress: Int, eventTime: Long) {
        }
      })
    )
  }
}
