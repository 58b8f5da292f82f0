/*
 * Keeps the latest resumed activity in a companion field shared by every instance, read through
 * topActivity, which stays null until a resume arrives. Only the destruction of that same activity
 * clears it.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Remembers the activity in front, the one a float window's overlay-permission request is made
 * from.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // Weak, so a finished activity can still be collected even if no destroy call clears it.
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (top?.get() === activity) top = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private var top: WeakReference<Activity>? = null

        @JvmStatic
        fun topActivity(): Activity? = top?.get()
    }
}
