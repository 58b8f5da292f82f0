package com.luck.picture.lib

import android.view.View
import stickers.ColorAdapter

// Shared click listener; [kind] tells which target type and handler are in use.
class f_2 private constructor(
  val kind: Int,
  val target: Any
) : View.OnClickListener {

  constructor(target: ColorAdapter.ColorViewHolder): this(0, target)

  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        // A palette swatch: the adapter the holder is bound to hands its colour to the listener.
        val holder = target as ColorAdapter.ColorViewHolder
        val adapter = holder.bindingAdapter as? ColorAdapter ?: return
        val position = holder.bindingAdapterPosition
        if (position != -1) {
          adapter.listener?.onColorSelected(adapter.colors[position])
        }
      }
    }
  }
}
