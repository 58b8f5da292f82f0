/*
 * One object serves four screens as a Runnable, a preference click listener, a colour listener and
 * an RxJava consumer. The public constructor used sets kind and the matching target. Each handler
 * casts target to the one type it expects, so reaching a handler through an object of another kind
 * throws ClassCastException. run acts only for kind 2 and accept only for kind 1; for every other
 * kind both return without doing anything.
 */
package androidx.camera.core.impl

import android.content.Intent
import android.util.Log
import androidx.preference.Preference
import app.home.ImageListFragment
import app.home.SettingsFragment
import com.blankj.utilcode.util.SPUtils
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity
import editor.paint.BrushConfigFragment
import editor.paint.PaintEditFragment
import fragments.FilterFragment
import io.reactivex.functions.Consumer
import stickers.ColorAdapter

// Shared callback object; [kind] tells which target type and handler are in use.
class SharedListener private constructor(
  val kind: Int,
  val target: Any
) :
  Runnable,
  Preference.OnPreferenceClickListener,
  ColorAdapter.OnColorSelectedListener,
  Consumer<Any?>
{

  constructor(target: BrushConfigFragment): this(0, target)

  constructor(target: FilterFragment): this(1, target)

  constructor(target: ImageListFragment): this(2, target)

  constructor(target: SettingsFragment): this(3, target)

  override fun run() {
    when (kind) {
      2 -> {
        // The image list's permission row asks the home screen for the storage permission.
        val fragment = target as ImageListFragment
        (fragment.activity as? HomeActivity)?.requestAppPermissions()
      }
    }
  }

  override fun onPreferenceClick(preference: Preference): Boolean {
    // "Visual feedback for touches" opens the guide on turning on the system's show-taps option.
    val fragment = target as SettingsFragment
    // A detached fragment has no context, so nothing opens, but returning true still marks the
    // click as handled.
    val context = fragment.context ?: return true
    context.startActivity(Intent(context, ShowTouchGuideActivity::class.java))
    return true
  }

  override fun onColorSelected(color: Int) {
    // The brush sheet's palette: the colour goes to the paint tool and the preview, and is kept
    // for the next time the sheet opens.
    val fragment = target as BrushConfigFragment
    // The brush sheet's listener must be the paint editor; any other listener type makes this cast
    // throw.
    val paint = fragment.listener as PaintEditFragment
    paint.brushColor = color
    paint.applyBrushSettings()
    fragment.previewView.setColor(color)
    // Stored in the utility's default SharedPreferences under last_select_color, so a later
    // session can read the same value.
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
