package androidx.camera.core.impl

import android.util.Log
import com.blankj.utilcode.util.SPUtils
import editor.paint.BrushConfigFragment
import editor.paint.PaintEditFragment
import fragments.FilterFragment
import io.reactivex.functions.Consumer
import stickers.ColorAdapter

// Shared callback object; [kind] tells which target type and handler are in use.
class i_2 private constructor(
  val kind: Int,
  val target: Any
) :
  ColorAdapter.OnColorSelectedListener,
  Consumer<Any?>
{

  constructor(target: BrushConfigFragment): this(0, target)

  constructor(target: FilterFragment): this(1, target)

  override fun onColorSelected(color: Int) {
    // The brush sheet's palette: the colour goes to the paint tool and the preview, and is kept
    // for the next time the sheet opens.
    val fragment = target as BrushConfigFragment
    val paint = fragment.listener as PaintEditFragment
    paint.brushColor = color
    paint.applyBrushSettings()
    fragment.previewView.setColor(color)
    SPUtils.getInstance().put("last_select_color", color)
  }

  override fun accept(item: Any?) {
    when (kind) {
      1 -> {
        // A filter task failed; the preview keeps the last image.
        Log.e("FilterFragment", "filter failed", item as Throwable)
      }
    }
  }
}
