/*
 * Getters resolving this layout's ids against whatever Activity they are called on, repeating the
 * lookup each time. The type parameter of findViewById is inferred from each property's declared
 * type.
 */
package kotlinx.android.synthetic.main.activity_video_result

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.view.EmptyControlVideo

// The views of layout activity_video_result.
val Activity.videoView: EmptyControlVideo get() = findViewById(R.id.videoView)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.confirm_btn: TextView get() = findViewById(R.id.confirm_btn)
val Activity.save_btn: TextView get() = findViewById(R.id.save_btn)
