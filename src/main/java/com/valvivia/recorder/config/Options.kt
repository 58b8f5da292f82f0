package com.valvivia.recorder.config

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so Options() alone is a complete configuration. startDelayMs is in
 * milliseconds.
 */
@Parcelize
data class Options(
        val video: VideoConfig = VideoConfig(),
        val audio: AudioConfig = AudioConfig(),
        val videoStorage: VideoStorageConfig = VideoStorageConfig(),
        val imageStorage: ImageStorageConfig = ImageStorageConfig(),
        val notification: NotificationConfig = NotificationConfig(),
        val moveTaskToBack: Boolean = false,
        val startDelayMs: Long = 0,
        val stopOnScreenOff: Boolean = false
):Parcelable
