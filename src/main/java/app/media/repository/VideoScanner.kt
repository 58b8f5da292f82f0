/*
 * Does the same as ImageScanner for the external video collection. It also reads each video's
 * duration, width and height, then builds a VideoItem that carries dateAdded and a (width, height)
 * resolution. Unlike the image scan, the query runs outside the try block. If the query fails, the
 * exception leaves scan and the callback is never called.
 */
package app.media.repository

import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import app.media.FormatUtils
import app.media.MediaFileHelper
import model.VideoItem
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoScanner(
    private val onResult: (List<VideoItem>) -> Unit
) {
    suspend fun scan() {
        val result = mutableListOf<VideoItem>()
        withContext(Dispatchers.IO) {
            val mItems = MediaFileHelper.queryMediaItems(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaFileHelper.getVideoDirName()
            )
            // One retriever is reused for every item by setting a new data source each time. The
            // finally block releases it whether the loop ends normally or with an error.
            val retriever = MediaMetadataRetriever()
            try {
                for (mediaItem in mItems) {
                    val uri = mediaItem.uri
                    val file = UriUtils.uri2File(uri)
                    // Only files inside the app's own video folder are listed
                    if (!file.absolutePath.contains(MediaFileHelper.getVideoDirName())) continue
                    val mediaId = mediaItem.id
                    val title = mediaItem.name
                    val size = mediaItem.size
                    val formattedSize = FormatUtils.formatFileSize(file)
                    // Duration starts at 0 because the catch below resets only width and height.
                    // If the width string fails to parse, for example, the duration already read
                    // is kept and the resolution becomes (0, 0).
                    var duration = 0L
                    var width: Int
                    var height: Int
                    // Unreadable metadata falls back to zero instead of skipping the item
                    try {
                        retriever.setDataSource(Utils.getApp(), uri)
                        // A missing key yields null and so 0. A non-numeric string throws instead,
                        // which jumps to the catch and zeroes width and height as well.
                        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                        width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                        // Height has its own try, so a bad height string gives height 0 while the
                        // parsed width is kept, for example (1920, 0).
                        height = try {
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                        } catch (e: Exception) {
                            0
                        }
                    } catch (e: Exception) {
                        width = 0
                        height = 0
                    }
                    val resolution = Pair(width, height)

                    val itemModel = VideoItem(
                        selected = false,
                        id = mediaId,
                        contentUri = uri,
                        file = file,
                        remoteUrl = null,
                        title = title,
                        size = size,
                        duration = duration,
                        formattedSize = formattedSize,
                        dateAdded = mediaItem.dateAdded,
                        resolution = resolution
                    )
                    LogUtils.i("MediaRepository", "Added videoModel=$itemModel")
                    result.add(itemModel)
                }
            } catch (e: Exception) {
                LogUtils.e("MediaRepository", e)
            } finally {
                retriever.release()
            }
        }
        withContext(Dispatchers.Main) {
            try {
                // Runs on Main. An exception from the callback is printed and not rethrown.
                onResult(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
