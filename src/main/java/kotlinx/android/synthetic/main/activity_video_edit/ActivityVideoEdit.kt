/*
 * Typed view getters on any Activity for one layout's ids. Each read runs findViewById on the
 * receiver afresh and nothing is cached. The generic call takes its view type from the declared
 * property type.
 */
package kotlinx.android.synthetic.main.activity_video_edit

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.trimmer.view.TrimmerView
import com.valvivia.dev.screen.ui.view.EmptyControlVideo

// The views of layout activity_video_edit.
val Activity.videoView: EmptyControlVideo get() = findViewById(R.id.videoView)
val Activity.trimmerView: TrimmerView get() = findViewById(R.id.trimmerView)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.confirm_btn: TextView get() = findViewById(R.id.confirm_btn)
