package app.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity
import java.net.URLConnection

/**
 * Opened by the Edit tab with the picked file's path in the "media" extra. The editor area's
 * version replaces this one: here a video opens in the trimmer and the page closes.
 */
class MediaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val media = intent.getStringExtra("media")
        if (media != null && URLConnection.guessContentTypeFromName(media)?.startsWith("video") == true) {
            VideoEditActivity.start(this, media)
        }
        finish()
    }
}
