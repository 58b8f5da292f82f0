/*
 * Parcelable screenshot storage settings: a folder name from app resources, a parent directory
 * defaulting to public Pictures, and a file-name generator.
 */
package com.valvivia.recorder.config

import android.os.Environment
import android.os.Parcelable
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageStorageConfig @JvmOverloads constructor(
    @JvmField
    val directoryName: String = Utils.getApp().getString(R.string.app_image_dir_name),
    @JvmField
    val directory: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
    @JvmField
    val fileNameFormatter: () -> String = {
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()).replace(" ","").trim()
    },
) : Parcelable {
    // Built from the resource string, not from directoryName or directory, and skipped when
    // parcelling, so it is recomputed after unparcelling.
    @IgnoredOnParcel
    var directoryPath = Environment.DIRECTORY_PICTURES + File.separator + Utils.getApp().getString(R.string.app_image_dir_name)
        private set

}
