/*
 * Process-wide state: ThumbnailLoader replaces retriever and fills config.duration, and @JvmField
 * exposes both as plain Java fields.
 */
package app.pages

import android.media.MediaMetadataRetriever
import trimmer.TrimmerConfig

/** The trimmer's settings and the retriever that reads the edited video's frames. */
object TrimmerConfigHolder {
    @JvmField var config = TrimmerConfig()
    @JvmField var retriever = MediaMetadataRetriever()
}
