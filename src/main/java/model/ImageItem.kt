/*
 * Image row. The constructor copies its arguments into the inherited MediaItem fields: contentUri
 * into uri, title into name and formattedSize into fileSize. It leaves dateAdded at 0. HEADER_ITEM
 * is one shared instance with every default.
 */
package model

import android.net.Uri
import java.io.File

class ImageItem(
    selected: Boolean = false,
    id: Long = 0L,
    contentUri: Uri? = null,
    file: File? = null,
    @JvmField var remoteUrl: String? = null,
    title: String? = null,
    size: Long = 0L,
    formattedSize: String? = null,
    isAdItem: Boolean = false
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
    }

    companion object {
        @JvmField
        val HEADER_ITEM = ImageItem()
    }
}
