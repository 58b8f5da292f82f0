/*
 * Receives the broadcasts fired by the notification buttons and collapses the status bar panel. It
 * then re-sends the same action in-process through LocalBroadcastManager so listeners inside the
 * app can react.
 */
package com.valvivia.recorder.internal.core.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.RestrictTo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.Utils
import java.lang.reflect.Method

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RecordingNotificationReceiver : BroadcastReceiver() {

    /**
     * A null context skips everything; with a null intent or action the panel still collapses but
     * nothing is sent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run {
            // collapsePanels is reached by reflection; any failure is printed and ignored, so the
            // action is still forwarded.
            try {
                @SuppressLint("WrongConstant")
                val service: Any = Utils.getApp().getSystemService("statusbar")
                val statusbarManager = Class.forName("android.app.StatusBarManager")
                val collapse: Method = statusbarManager.getMethod("collapsePanels")
                collapse.invoke(service)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            intent?.action?.let {
                val instance = LocalBroadcastManager.getInstance(this)
                // Only the action is copied; extras and data of the incoming intent are not
                // forwarded.
                instance.sendBroadcast(Intent(it))
            }
        }

    }
}
