package kotlinx.android.synthetic.main.activity_simple_play

import android.app.Activity
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.view.VideoPlayer

// The views of layout activity_simple_play.
val Activity.videoPlayer: VideoPlayer get() = findViewById(R.id.videoPlayer)
