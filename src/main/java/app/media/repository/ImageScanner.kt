/*
 * Reads entries from the shared external image collection on an IO thread and keeps only those
 * whose resolved file path contains the image directory name. Each kept entry becomes an
 * unselected ImageItem with no remote URL. The finished list is then passed to the callback on the
 * main thread. No state is kept between calls, so each scan starts from an empty list and reports
 * to the callback at most once.
 */
package app.media.repository

import android.provider.MediaStore
import app.media.FormatUtils
import app.media.MediaFileHelper
import model.ImageItem
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageScanner(
    private val onResult: (List<ImageItem>) -> Unit
) {
    /**
     * Must run inside a coroutine. The IO work finishes before the switch to Main, so the callback
     * gets a list that is no longer being filled.
     */
    suspend fun scan() {
        val result = mutableListOf<ImageItem>()
        withContext(Dispatchers.IO) {
            // If the query or any item throws, the error is logged, the loop stops and the items
            // added so far are still passed to onResult, possibly an empty list.
            try {
                val mItems = MediaFileHelper.queryMediaItems(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaFileHelper.getImageDirName()
                )
                for (mediaItem in mItems) {
                    val uri = mediaItem.uri
                    val file = UriUtils.uri2File(uri)
                    // Only files inside the app's own image folder are listed
                    if (!file.absolutePath.contains(MediaFileHelper.getImageDirName())) continue
                    val mediaId = mediaItem.id
                    val title = mediaItem.name
                    // The size comes from the MediaStore entry, while formattedSize is computed
                    // from the file on disk, so the two can come from different sources.
                    val size = mediaItem.size
                    val formattedSize = FormatUtils.formatFileSize(file)

                    val itemModel = ImageItem(
                        selected = false,
                        id = mediaId,
                        contentUri = uri,
                        file = file,
                        remoteUrl = null,
                        title = title,
                        size = size,
                        formattedSize = formattedSize
                    )
                    LogUtils.i("MediaRepository", "Added imageModel=$itemModel")
                    result.add(itemModel)
                }
            } catch (e: Exception) {
                LogUtils.e("MediaRepository", e)
            }
        }
        withContext(Dispatchers.Main) {
            try {
                // An exception thrown by the callback is printed here and does not reach the
                // caller of scan.
                onResult(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
