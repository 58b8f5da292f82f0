/*
 * Turns recorder lifecycle events into service state. Each event publishes a RecorderState through
 * RecorderService.sendState and then redraws the notification from service.state, which sendState
 * has just set. Both error and completion end with a RecordingResult and clear service.recorder.
 * Error also deletes the partial output and releases the projection, as onStop does.
 */
package com.valvivia.recorder.internal.core.service

import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import capture.RecorderState
import app.recorder.core.ScreenRecorder

internal class RecorderCallback(private val service: RecorderService) : ScreenRecorder.ScreenRecorderCallback {
    /**
     * The unfinished output is deleted before the failure is published. It is found by URI when
     * one exists and by file path otherwise.
     */
    override fun onError(e: Throwable, uri: Uri?, outputPath: String?) {
        if (uri != null) {
            FileUtils.delete(UriUtils.uri2File(uri))
        } else {
            FileUtils.delete(FileUtils.getFileByPath(outputPath))
        }
        RecorderService.sendState(
            service,
            RecorderState.RecordingResult(e, null, null)
        )
        RecorderService.getNotificationProvider(service).updateNotification(service.state)
        // With recorder and projection both null, a later RESUME broadcast sees a RecordingResult
        // state and requests a fresh projection.
        service.recorder = null
        service.projection?.stop()
        service.projection = null
    }

    /**
     * stopRecording calls this before it queues the save task, so the projection is released while
     * the file is still being written out.
     */
    override fun onStop() {
        service.projection?.stop()
        service.projection = null
    }

    override fun onComplete(uri: Uri?, outputPath: String?) {
        RecorderService.sendState(
            service,
            RecorderState.RecordingResult(null, uri, outputPath)
        )
        RecorderService.getNotificationProvider(service).updateNotification(service.state)
        service.recorder = null
    }

    /**
     * onStart and onResume both publish Recording, while onPause publishes Paused.
     */
    override fun onStart() {
        RecorderService.sendState(service, RecorderState.Recording)
        RecorderService.getNotificationProvider(service).updateNotification(service.state)
    }

    override fun onPause() {
        RecorderService.sendState(service, RecorderState.Paused)
        RecorderService.getNotificationProvider(service).updateNotification(service.state)
    }

    override fun onResume() {
        RecorderService.sendState(service, RecorderState.Recording)
        RecorderService.getNotificationProvider(service).updateNotification(service.state)
    }
}
