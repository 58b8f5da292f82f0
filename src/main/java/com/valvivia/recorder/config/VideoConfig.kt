package com.valvivia.recorder.config

import android.media.MediaRecorder
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * videoEncoder takes a MediaRecorder.VideoEncoder constant; default bitrate 8 * 1000000 is
 * 8,000,000.
 */
@Parcelize
data class VideoConfig(
    val width: Int = -1,
    val height: Int = -1,
    val videoEncoder: Int = MediaRecorder.VideoEncoder.H264,
    val bitrate: Int = 8 * 1000000,
    val frameRate: Int = 60,
    val maxLengthSecs: Int = 0,
    val orientation: Orientation = Orientation.AUTO
):Parcelable
