/*
 * Holds the settings for the recording notification as a Parcelable value, with a default for
 * every property so callers override only what they need.
 */
package com.valvivia.recorder.config

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.ColorRes
import com.valvivia.dev.screen.recorder.R
import kotlinx.android.parcel.Parcelize

/**
 * accentColor holds a color resource id, not an ARGB value, so it must be resolved against a
 * Context before use.
 */
@Parcelize
data class NotificationConfig(
        val title: String = "Recording screen",
        val description: String = "",
        val icon: Bitmap? = null,
        val id: Int = 10066,
        val showStop: Boolean = false,
        val showPause: Boolean = false,
        val showTimer: Boolean = false,
        val useMediaStyle: Boolean = false,
        @ColorRes val accentColor: Int = R.color.recorder_notification_background,
        val colorAsBackground: Boolean = true,
        val channel: ChannelConfig = ChannelConfig()
) : Parcelable
