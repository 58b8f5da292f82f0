package androidx.camera.core.impl

import com.valvivia.dev.screen.ui.feature.main.HomeActivity

// Shared Runnable; [kind] tells which target type and task are in use.
class j_2 private constructor(
  val kind: Int,
  val target: Any
) : Runnable {

  // Runs after the main guide closed: asks for the storage permission while it is missing.
  constructor(target: HomeActivity) : this(1, target)

  override fun run() {
    when (kind) {
      1 -> {
        val activity = target as HomeActivity
        if (!activity.isFinishing && !com.permissionx.guolindev.PermissionX.isGranted(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
          activity.requestAppPermissions()
        }
      }
    }
  }
}
