/*
 * Parcelable audio settings with Java-friendly overloaded constructors, defaulting to a muted
 * source, HE-AAC, 196,000 bit/s and 44,100 Hz.
 */
package com.valvivia.recorder.config

import android.media.MediaRecorder
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AudioConfig @JvmOverloads constructor(
    @JvmField
    val audioSource: AudioSource = AudioSource.MUTE,
    @JvmField
    val audioEncodingBitRate: Int = 196 * 1000,//196k
    @JvmField
    val audioSamplingRate: Int = 44100,//一般为44100,44.1k
    @JvmField
    val audioEncoder: Int = MediaRecorder.AudioEncoder.HE_AAC
) : Parcelable
