/*
 * Prepares what the home tests share: a fresh utilcode setup, granted storage, and MediaStore rows
 * whose files and video metadata the app can read. Rows are inserted through the application's
 * content resolver, so a provider installed by SystemDeleteConfirmation sees them too. waitFor
 * then advances the main looper until the lists built from those rows appear.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.Manifest
import android.content.ContentValues
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Media rows in Robolectric's MediaStore and waiting for the lists, shared by the home tests. */
object HomeTestSupport {
    /**
     * This is a getter, not a stored value, so each call returns the application of the test now
     * running.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** utilcode keeps the first test's application and settings: point it at this test's. */
    fun reset() {
        Utils.init(app)
        SPStaticUtils.clear()
    }

    fun grantStorage() {
        // The permissions are granted on the application's shadow, so checks made afterwards by
        // any activity in the test see them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** A video row under Movies/ScreenRecorder added at [addedSec] (seconds). */
    fun insertVideo(name: String, addedSec: Long, durationMs: Long = 65000, width: Int = 720, height: Int = 1280, bytes: Int = 2048): Uri {
        val uri = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, "Movies/ScreenRecorder/", "video/mp4", addedSec, bytes)
        val source = DataSource.toDataSource(app, uri)
        // Metadata is keyed by the DataSource of the content uri, so only a retriever given this
        // same uri gets these values.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width.toString())
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height.toString())
        return uri
    }

    fun insertImage(name: String, addedSec: Long): Uri =
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, "Pictures/ScreenRecorder/", "image/png", addedSec, 512)

    private fun insert(table: Uri, name: String, dir: String, mime: String, addedSec: Long, bytes: Int): Uri {
        val resolver = app.contentResolver
        val uri = resolver.insert(table, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
        })!!
        // Writing zeros of the given length gives the row's file that size, which the list shows
        // as the file size.
        resolver.openOutputStream(uri)!!.use { out -> out.write(ByteArray(bytes)) }
        // DATE_ADDED is set by an update after the file is written, so the value the lists sort on
        // is the one passed in.
        resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.DATE_ADDED, addedSec) }, null, null)
        return uri
    }

    /** Runs the main looper (and lets the scanners' IO thread work) until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        // Each of the 200 rounds advances 20 ms of looper time and sleeps 10 ms of real time. That
        // is about 4 s simulated and 2 s real before the AssertionError.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The condition is checked only after idling, so even a condition that is already true
            // runs the looper once.
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }
}
