package androidx.camera.core.impl

import android.content.Intent
import androidx.preference.Preference
import app.home.ImageListFragment
import app.home.SettingsFragment
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity

// Shared callback object; [kind] tells which target type and handler are in use.
class i_2 private constructor(
  val kind: Int,
  val target: Any
) :
  Runnable,
  Preference.OnPreferenceClickListener
{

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
    val context = fragment.context ?: return true
    context.startActivity(Intent(context, ShowTouchGuideActivity::class.java))
    return true
  }
}
