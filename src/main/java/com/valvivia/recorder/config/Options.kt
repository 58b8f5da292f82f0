/*
 * Gathers the video, audio, storage and notification settings, plus start-up and screen-off flags,
 * into one Parcelable value, so Options() alone is a complete configuration.
 */
package com.valvivia.recorder.config

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Options(
        @JvmField
        val video: VideoConfig = VideoConfig(),
        @JvmField
        val audio: AudioConfig = AudioConfig(),
        @JvmField
        val videoStorage: VideoStorageConfig = VideoStorageConfig(),
        @JvmField
        val imageStorage: ImageStorageConfig = ImageStorageConfig(),
        @JvmField
        val notification: NotificationConfig = NotificationConfig(),
        @JvmField
        val moveTaskToBack: Boolean = false,
        @JvmField
        val startDelayMs: Long = 0,
        @JvmField
        val stopOnScreenOff: Boolean = false
):Parcelable
