/*
 * Routes the picked media to an editor and shows no screen of its own: it turns the extra into a
 * uri, finds its MIME type, starts the trimmer for video or the image editor otherwise, and
 * finishes in onCreate even when the extra is missing.
 */
package app.home

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.UriUtils
import com.valvivia.dev.editor.editimage.EditImageActivity
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity
import java.io.File
import java.net.URLConnection

/**
 * Opened by the Edit tab with the picked file in the "media" extra (a content uri or a path): a
 * video goes to the trimmer, anything else to the image editor.
 */
class MediaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val media = intent.getStringExtra("media")
        if (media != null) {
            val parsed = Uri.parse(media)
            // A plain path such as /storage/a.mp4 parses with no scheme, so it is wrapped as a
            // file uri.
            val uri = if (parsed.scheme == null) Uri.fromFile(File(media)) else parsed
            // When the resolver knows no type, the name's extension decides; a null type, like any
            // non-video type, goes to the image editor.
            val type = contentResolver.getType(uri) ?: URLConnection.guessContentTypeFromName(media)
            if (type != null && type.startsWith("video")) {
                // The trimmer reads a file path: a content uri goes as the file it stands for.
                VideoEditActivity.start(this, UriUtils.uri2File(uri)?.path ?: media)
            } else {
                EditImageActivity.start(this, uri, null)
            }
        }
        finish()
    }
}
