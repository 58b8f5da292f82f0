/*
 * Click listener for the back and save buttons on the player, trimmer and result screens. The
 * constructor chosen sets kind, and onClick runs that screen's action.
 */
package com.valvivia.dev.screen.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.trimmer.result.VideoSaveCoroutine
import com.valvivia.dev.screen.ui.feature.preview.SimplePlayer
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity
import com.valvivia.dev.screen.ui.feature.trimmer.VideoResultActivity
import kotlinx.coroutines.launch

// Shared click handler; [kind] tells which screen's button it serves.
class VideoScreenClickListener private constructor(
  val kind: Int,
  val target: Any
) : View.OnClickListener {

  // The player's back button.
  constructor(target: SimplePlayer) : this(0, target)

  // The trimmer's back button.
  constructor(target: VideoEditActivity) : this(1, target)

  // The result screen's save button.
  constructor(target: VideoResultActivity) : this(2, target)

  override fun onClick(view: View) {
    when (kind) {
      0 -> (target as SimplePlayer).onBackPressed()
      1 -> (target as VideoEditActivity).onBackPressed()
      2 -> {
        val activity = target as VideoResultActivity
        // Saving runs in the activity's lifecycleScope, so it is cancelled if the result screen is
        // destroyed first.
        activity.lifecycleScope.launch { VideoSaveCoroutine(activity).run() }
      }
    }
  }
}
