/*
 * Parcelable notification channel settings (id, name, light color, lock-screen visibility),
 * defaulting to a blue light and private visibility.
 */
package com.valvivia.recorder.config

import android.app.Notification
import android.graphics.Color
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChannelConfig @JvmOverloads constructor(
    val id: String = "screen_record_channel",
    val name: String = "RecordChannel",
    val lightColor: Int = Color.BLUE,
    val lockScreenVisibility: Int = Notification.VISIBILITY_PRIVATE,
) : Parcelable
