package com.luck.picture.lib

import android.view.View
import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity

// Shared click listener; [kind] tells which target type and handler are in use.
class f_2 private constructor(
  val kind: Int,
  val target: Any
) : View.OnClickListener {

  // The show-touches guide's back button.
  constructor(target: ShowTouchGuideActivity): this(4, target)

  override fun onClick(v: View) {
    when (kind) {
      4 -> (target as ShowTouchGuideActivity).finish()
    }
  }
}
