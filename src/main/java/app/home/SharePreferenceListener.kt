/*
 * Shares the app through the system chooser: a click sends plain text with the store page address
 * built from the running package's name.
 */
package app.home

import android.content.Intent
import androidx.preference.Preference

// Shared callback object; [kind] tells which handler is in use.
class SharePreferenceListener private constructor(
  val kind: Int
) : Preference.OnPreferenceClickListener {

  companion object {
    // The settings' "share" entry: offers the app's store page as text.
    @JvmField
    val INSTANCE = SharePreferenceListener(0)
  }

  override fun onPreferenceClick(preference: Preference): Boolean {
    val context = preference.context
    val intent = Intent(Intent.ACTION_SEND)
      .setType("text/plain")
      .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.packageName)
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from the preference's context even when that
    // context is not an activity.
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    // Returning true tells the preference that the click was handled.
    return true
  }
}
