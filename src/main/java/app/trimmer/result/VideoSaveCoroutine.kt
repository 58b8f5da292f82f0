/*
 * Saves the trimmed video at the activity's file path into shared movie storage, then reports the
 * outcome on the main thread. The outer class moves to the IO dispatcher and runs the copy step.
 * On Android Q and later the bytes are copied into a new MediaStore row under a relative path; on
 * older versions the file is moved on disk. The copy step passes one success flag to the result
 * step, which runs on Main.
 */
package app.trimmer.result

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import app.media.MediaFileHelper

import app.ads.AdManager

import app.event.AppEvent

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.trimmer.VideoResultActivity

import java.io.File
import java.nio.file.Files

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * run suspends until both the copy and the result step have finished, because each withContext
 * waits for its block.
 */
internal class VideoSaveCoroutine(private val activity: VideoResultActivity) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            CopyVideoCoroutine(activity).run()
        }
    }

    private class CopyVideoCoroutine(private val activity: VideoResultActivity) {
        suspend fun run() {
            val srcVideoFile = File(activity.filePath)
            val destDirPath = MediaFileHelper.defaultDirPath

            var saveSuccess = true
            try {
                val fileName = srcVideoFile.name
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, destDirPath)

                    val resolver = Utils.getApp().contentResolver
                    // The relative path makes the media store place the new row under destDirPath
                    // inside shared storage.
                    val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                    if (uri != null) {
                        // Closed even when the copy fails partway.
                        resolver.openOutputStream(uri, "w").use { Files.copy(srcVideoFile.toPath(), it) }
                    } else {
                        // The media store took no row, so nothing was saved.
                        saveSuccess = false
                    }
                } else {
                    val destRootPath =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    // With a destDirPath such as "Movies/Clips", the prefix is "Movies/" (length
                    // 7), so dstPath becomes "Clips". A path shorter than the prefix makes
                    // substring throw, and the catch below turns that into a failed save.
                    val moviesPrefixLength = (Environment.DIRECTORY_MOVIES + "/").length
                    val dstPath = destDirPath.substring(moviesPrefixLength)

                    val targetFile = File(destRootPath, "$dstPath/$fileName")
                    // Before Android Q the file is moved into the public Movies directory; a move
                    // that fails marks the save as failed.
                    saveSuccess = FileUtils.move(srcVideoFile, targetFile)
                }
            } catch (e: Exception) {
                // Any failure is only logged here and turns into the false flag.
                e.printStackTrace()
                saveSuccess = false
            }

            // The result step runs even after a failure, on Main because it shows a toast and
            // finishes the activity.
            withContext(Dispatchers.Main) {
                ShowSaveResultCoroutine(saveSuccess, activity).run()
            }
        }
    }

    private class ShowSaveResultCoroutine(
        private val saveSuccess: Boolean,
        private val activity: VideoResultActivity
    ) {
        suspend fun run() {
            // A failed save shows no message and leaves the activity open.
            if (saveSuccess) {
                ToastUtils.showShort(R.string.save_success)
                // 发送保存成功的消息
                AdManager.post(SaveSuccessEvent())
                activity.finish()
            }
        }

        class SaveSuccessEvent : AppEvent
    }
}
