/*
 * Video row built like ImageItem: constructor arguments go into the inherited MediaItem fields,
 * while remoteUrl, duration and resolution stay here as Java-visible fields. Unlike ImageItem it
 * sets dateAdded; resolution defaults to Pair(0, 0).
 */
package model

import android.net.Uri
import java.io.File

class VideoItem(
    selected: Boolean = false,
    id: Long = 0L,
    contentUri: Uri? = null,
    file: File? = null,
    @JvmField var remoteUrl: String? = null,
    title: String? = null,
    size: Long = 0L,
    /** Milliseconds. */
    @JvmField var duration: Long = 0L,
    formattedSize: String? = null,
    /** Width and height in pixels. */
    @JvmField var resolution: Pair<Int, Int> = Pair(0, 0),
    isAdItem: Boolean = false,
    dateAdded: Long = 0L
) : MediaItem() {

    init {
        this.selected = selected
        this.id = id
        this.uri = contentUri
        this.file = file
        this.name = title
        this.size = size
        this.fileSize = formattedSize
        this.adItem = isAdItem
        this.dateAdded = dateAdded
    }
}
