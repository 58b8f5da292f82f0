/*
 * Describes how video is encoded; the default bitrate 8 * 1000000 works out to 8,000,000.
 */
package com.valvivia.recorder.config

import android.media.MediaRecorder
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoConfig(
    @JvmField
    val width: Int = -1,
    @JvmField
    val height: Int = -1,
    @JvmField
    val videoEncoder: Int = MediaRecorder.VideoEncoder.H264,
    @JvmField
    val bitrate: Int = 8 * 1000000,
    @JvmField
    val frameRate: Int = 60,
    @JvmField
    val maxLengthSecs: Int = 0,
    @JvmField
    val orientation: Orientation = Orientation.AUTO
):Parcelable
