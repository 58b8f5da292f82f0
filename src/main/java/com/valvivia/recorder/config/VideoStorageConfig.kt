/*
 * Describes where and how recorded videos are saved. Defaults that read resources run at each
 * construction, so Utils.getApp() must succeed then.
 */
package com.valvivia.recorder.config

import android.media.MediaRecorder
import android.os.Environment
import android.os.Parcelable
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import kotlinx.android.parcel.Parcelize
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Parcelize
data class VideoStorageConfig(
        @JvmField
        val directoryName: String = Utils.getApp().getString(R.string.app_video_dir_name),
        @JvmField
        val directory: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
        // Default file name: the current timestamp with spaces removed
        @JvmField
        val fileNameFormatter: () -> String = {
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).run {
                        // With the default pattern this yields eight date digits, an underscore
                        // and six time digits, in the device locale.
                        format(Date()).replace(" ", "").trim()
                }
        },
        @JvmField
        val outputFormat: Int = MediaRecorder.OutputFormat.MPEG_4,
        @JvmField
        val maxSizeMB: Float = 0f
) : Parcelable {

        // Declared in the body, so Parcelize does not write it; after unparceling it is rebuilt
        // from the default, losing any assigned value.
        @JvmField
        var relativePath: String = Environment.DIRECTORY_MOVIES + File.separator +
                Utils.getApp().getString(R.string.app_video_dir_name)
}
