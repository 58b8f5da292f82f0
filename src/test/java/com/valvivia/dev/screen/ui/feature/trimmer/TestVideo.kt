/*
 * Makes a small real video and registers it so tests of screens that read it can run on
 * Robolectric. make runs ffmpeg; tell then asks ffprobe for the duration and gives it, with ten
 * frames, to the shadows. waitUntil runs the main looper while work posted back to it finishes.
 * run needs ffmpeg and ffprobe on the path and fails on a nonzero exit.
 */
package com.valvivia.dev.screen.ui.feature.trimmer

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** A short real video made by ffmpeg, told to Robolectric's MediaPlayer and MediaMetadataRetriever. */
object TestVideo {

    fun make(dir: File, seconds: Int = 2): File {
        val file = File(dir, "clip.mp4")
        // The clip is testsrc at 64x64 and 10 fps. -y overwrites a clip left by an earlier call in
        // the same folder.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=64x64:rate=10",
            "-pix_fmt", "yuv420p", file.path)
        return tell(file)
    }

    /** Gives Robolectric the duration and frames of [file], a video made by [make]. */
    fun tell(file: File): File {
        val ms = durationMs(file)
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        for (i in 0 until 10) {
            // The ten frames are spread from start to end in microseconds. For 2000 ms, frame 0 is
            // at 0, frame 4 at 888,888 and frame 9 at 2,000,000.
            ShadowMediaMetadataRetriever.addFrame(file.path, ms * 1000 * i / 9, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        }
        // The provider ignores its data source, so every MediaPlayer gets this duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(ms.toInt(), 0) }
        return file
    }

    fun durationMs(file: File): Long =
        (run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path)
            .trim().toDouble() * 1000).toLong()

    /** Runs the main looper until [done] holds, for background work that posts back to it. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // The condition is checked first, so one that already holds returns without running the
        // looper.
        var ok = done()
        while (!ok && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            ok = done()
        }
        assertTrue(ok)
    }

    private fun run(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        // The output is read to the end before waiting, so a full pipe cannot stall the process.
        val out = process.inputStream.bufferedReader().readText()
        // check throws with the output as its message when the exit code is nonzero.
        check(process.waitFor() == 0) { out }
        return out
    }
}
