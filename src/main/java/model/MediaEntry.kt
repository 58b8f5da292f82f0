package model

import android.net.Uri

/**
 * A MediaStore row as MediaFileHelper reads it; dateAdded is in milliseconds.
 */
data class MediaEntry @JvmOverloads constructor(
    val id: Long,
    val uri: Uri,
    val dateAdded: Long,
    val name: String,
    val size: Long = 0L
)
