/*
 * Splits the work by thread: the thumbnail size is read from the adapter on the calling thread,
 * then a new thread opens the retriever, publishes it through TrimmerConfigHolder and fetches
 * frames in order, posting each one as a one-item list.
 */
package app.thumbnail

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import app.pages.TrimmerConfigHolder
import com.valvivia.dev.screen.ui.feature.trimmer.view.TrimmerView
import trimmer.TrimmerItem

// The trimmer's thumbnail loader, posted by TrimmerView.setVideoPath once the strip is measured.
// It reads the video's length into the config and one frame per segment, spread from the start to
// the end, off the main thread; each frame goes to ThumbnailLoadHandler on the main thread.
class ThumbnailLoader(private val videoPath: String, private val trimmerView: TrimmerView) : Runnable {

  override fun run() {
    val callback = ThumbnailLoadHandler(trimmerView)
    val width = trimmerView.adapter.thumbWidth
    val height = trimmerView.adapter.thumbHeight
    Thread {
      try {
        val retriever = MediaMetadataRetriever()
        TrimmerConfigHolder.retriever = retriever
        retriever.setDataSource(videoPath)
        val config = TrimmerConfigHolder.config
        // A missing or unparsable duration gives 0, so every frame is then taken at the start.
        config.duration =
          retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        val count = config.segmentCount
        for (i in 0 until count) {
          // Example: a 10,000 ms video with 5 segments gives 0, 2.5, 5, 7.5 and 10 s; with one
          // segment the divisor is 1 and only the start frame is taken.
          val timeUs = config.duration * 1000 * i / maxOf(1, count - 1)
          val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
          // A null frame stays null, and a non-positive size leaves the frame unscaled.
          val bitmap =
            if (frame != null && width > 0 && height > 0) Bitmap.createScaledBitmap(frame, width, height, true)
            else frame
          trimmerView.post { callback.onThumbnailsLoaded(arrayListOf(TrimmerItem(timeUs, bitmap))) }
        }
      } catch (e: RuntimeException) {
        // The editor was left and the retriever released, or the file cannot be read.
        e.printStackTrace()
      }
    }.start()
  }
}
