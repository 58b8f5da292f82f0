/*
 * Acts as a privacy gate on launch. While the is_privacy_confirmed flag is unset it shows
 * PrivacyDialog. The dialog's listener opens the policy and agreement pages in WebViewActivity. On
 * agree it saves the flag and restarts the app through its launcher activity, and on disagree it
 * finishes every activity and exits. Once the flag is saved, later launches go straight to
 * HomeActivity.
 */
package com.valvivia.dev.screen.ui

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Process
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import privacy.PrivacyListener
import kotlin.system.exitProcess
import privacy.PrivacyDialog

class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // A missing key reads as false, so a fresh install always shows the dialog.
        if (!SPStaticUtils.getBoolean("is_privacy_confirmed")) {
            PrivacyDialog(this).apply {
                listener = object : PrivacyListener {
                    override fun onPrivacyPolicyClick() {
                        WebViewActivity.start(this@PrivacyActivity, "https://app.example/recorder/privacy-policy/")
                    }

                    override fun onAgreementClick() {
                        WebViewActivity.start(this@PrivacyActivity, "https://app.example/recorder/agreement/")
                    }

                    override fun onAgree() {
                        // The third argument makes the write commit synchronously, which matters
                        // because the process is killed a few lines later.
                        SPUtils.getInstance().put("is_privacy_confirmed", true, true)
                        // 通过启动页重启应用
                        val packageName = Utils.getApp().packageName
                        var restartIntent: Intent? = null
                        // Finds this package's MAIN/LAUNCHER activity and takes the first match.
                        // An empty name means none was found, and restartIntent stays null.
                        val name = if (!StringUtils.isSpace(packageName)) {
                            val launcherIntent = Intent(Intent.ACTION_MAIN, null)
                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            launcherIntent.setPackage(packageName)
                            val list: List<ResolveInfo>? =
                                Utils.getApp().packageManager.queryIntentActivities(launcherIntent, 0)
                            if (list != null && list.size != 0) list[0].activityInfo.name else ""
                        } else {
                            ""
                        }
                        if (!StringUtils.isSpace(name)) {
                            val launcherIntent = Intent(Intent.ACTION_MAIN)
                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            launcherIntent.setClassName(packageName, name)
                            restartIntent = launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        if (restartIntent == null) {
                            Log.e("AppUtils", "Didn't exist launcher activity.")
                        } else {
                            // NEW_TASK together with CLEAR_TASK starts the launcher in a fresh
                            // task and drops the current one.
                            restartIntent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                            Utils.getApp().startActivity(restartIntent)
                            // The process is killed only after the intent is handed to the system,
                            // so the restart begins in a new process that sees the saved flag.
                            Process.killProcess(Process.myPid())
                            exitProcess(0)
                        }
                    }

                    override fun onDisagree() {
                        // Each tracked activity finishes with no transition animation before the
                        // process exits.
                        for (activity in ActivityUtils.getActivityList()) {
                            activity.finish()
                            activity.overridePendingTransition(0, 0)
                        }
                        exitProcess(0)
                    }
                }
            }.run {
                try {
                    // A dialog that is already showing is dismissed before show(), and any
                    // exception from either call is only printed.
                    if (this.isShowing)
                        this.dismiss()
                    this.show()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }
}
