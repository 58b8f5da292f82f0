/*
 * Runs the home screen: a four-page ViewPager2 filled from the `fragments` list and driven only by
 * a bottom navigation bar. onCreate builds the pages, subscribes to recording events over
 * LiveEventBus and sets the record button from RecorderHolder. It then empties the external files
 * folder and keeps content hidden until both storage permissions are granted. Stored flags decide
 * whether guide screens, the floating window or a rate dialog appear. A "type" extra from launch
 * or onNewIntent picks the tab, and editModeTabIndex records which media page is in edit mode so
 * that back presses and exitEditMode can leave it.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.ads.AdManager
import app.home.ActivityResultHandler
import app.home.BaseMediaFragment
import app.home.BottomNavListener
import app.home.CountdownObserver
import app.home.EditFragment
import app.home.ImageListFragment
import app.home.MainFragment
import app.home.PermissionButtonListener
import app.home.PermissionResultCallback
import app.home.RateUsAction
import app.home.RecordStateObserver
import app.home.SettingsFragment
import app.home.StartRecordClickListener
import app.overlay.FloatWindowController

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.BaseActivity
import com.valvivia.dev.screen.ui.guide.FloatGuideActivity
import com.valvivia.dev.screen.ui.guide.MainGuideActivity

import model.MediaItem

import ratedialog.RateDialog

import recorder.RecorderHolder

import com.gyf.immersionbar.ImmersionBar

import permission.FloatWindowPermission

import com.permissionx.guolindev.PermissionX

/**
 * Home page
 */
class HomeActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context, type: String?) {
            // NEW_TASK is added because the caller's context may not be an Activity, and Android
            // requires this flag when starting an activity from such a context.
            val intent = Intent(context, HomeActivity::class.java).apply {
                putExtra("type", type)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the last non-blank "type" acted on. A later intent with the same type is ignored, even
     * if the user has since switched tabs.
     */
    @JvmField
    var lastIntentType: String? = null

    @JvmField
    val fragments = mutableListOf<Fragment>()

    /**
     * A value of -1 means no page is in edit mode; getTabAt(-1) returns null, so back presses fall
     * through to the default behaviour.
     */
    @JvmField
    var editModeTabIndex = -1

    override fun isDarkTheme(): Boolean = false

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity reaches the started state.
     */
    @JvmField
    val mainGuideLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        AdManager.init(this)
        // After a recreation the pager's restored fragments come back under its tags ("f" + page),
        // so those are kept; new ones are made only for pages it has not restored.
        fragments.apply {
            add(supportFragmentManager.findFragmentByTag("f0") ?: MainFragment())
            add(supportFragmentManager.findFragmentByTag("f1") ?: ImageListFragment())
            add(supportFragmentManager.findFragmentByTag("f2") ?: EditFragment())
            add(supportFragmentManager.findFragmentByTag("f3") ?: SettingsFragment())
        }
        findViewById<ViewPager2>(R.id.mViewPager2)?.adapter = HomePagerAdapter(this)
        // Swiping is disabled, so pages change only through the bottom navigation listener or
        // selectTabFromIntent.
        findViewById<ViewPager2>(R.id.mViewPager2)?.isUserInputEnabled = false
        // With four pages this gives a limit of 3, so every page stays created while any one is
        // shown, and the instances kept in `fragments` remain the live ones.
        findViewById<ViewPager2>(R.id.mViewPager2)?.offscreenPageLimit = fragments.size - 1
        findViewById<BottomNavigationView>(R.id.mNavView)?.setOnNavigationItemSelectedListener(
            BottomNavListener(
                this, 0
            )
        )

        // Start and stop events share one observer class, told apart by its second argument; all
        // three observers are bound to this activity's lifecycle.
        LiveEventBus.get("record_on_start", String::class.java)
            .observe(this, RecordStateObserver(this, 0))
        LiveEventBus.get("record_on_time_count_down", String::class.java)
            .observe(this, CountdownObserver(this))
        LiveEventBus.get("record_on_stop", String::class.java)
            .observe(this, RecordStateObserver(this, 1))
        // Reset record button state
        if (RecorderHolder.isRecording) {
            findViewById<TextView>(R.id.mRecordCountDownTv)?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.mFloatingActionBar)?.setImageResource(R.drawable.ic_home_recorder_stop)
        } else {
            findViewById<TextView>(R.id.mRecordCountDownTv)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.mFloatingActionBar)?.setImageResource(R.drawable.ic_home_recorder_start)
        }
        findViewById<AppCompatImageView>(R.id.mFloatingActionBar)?.setOnClickListener(
            StartRecordClickListener.INSTANCE
        )

        // Called after the navigation listener is attached, so a tab chosen from the intent goes
        // through that listener like a user tap.
        selectTabFromIntent()

        // Clear files in the external files folder
        val externalFilesDir = getExternalFilesDir(null)
        if (externalFilesDir != null && externalFilesDir.exists() && externalFilesDir.isDirectory) {
            val files = externalFilesDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    // A plain file that fails to delete, or a directory that FileUtils.delete
                    // cannot remove, ends the loop and leaves the remaining entries in place. An
                    // entry that is neither a file nor a directory is skipped.
                    if (if (file.isFile) !file.delete() else file.isDirectory && !FileUtils.delete(file)) {
                        break
                    }
                }
            }
        }

        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val grantedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (PermissionX.isGranted(Utils.getApp(), permission)) {
                grantedPermissions.add(permission)
            }
        }
        // If either permission is missing, the pager and navigation bar stay hidden behind the
        // request group until showMainContent is called.
        if (permissions.size != grantedPermissions.size) {
            findViewById<Group>(R.id.permissionRequestGroup)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.permissionRequestBtn)?.setOnClickListener(
                PermissionButtonListener(this)
            )
            findViewById<BottomNavigationView>(R.id.mNavView)?.visibility = View.GONE
            findViewById<ViewPager2>(R.id.mViewPager2)?.visibility = View.GONE
        } else {
            showMainContent()
        }

        // Guides appear only after privacy is confirmed. The main guide defaults to showing on
        // first run, and the float guide opens unless "do not ask again" is set or overlay
        // permission is already granted.
        if (SPStaticUtils.getBoolean("is_privacy_confirmed", false)) {
            if (SPStaticUtils.getBoolean("first_show_main_guide", true)) {
                mainGuideLauncher.launch(Intent(this, MainGuideActivity::class.java))
            }
            val notAsk = SPStaticUtils.getBoolean("float_guide_do_not_ask_again", false)
            if (!notAsk && !FloatWindowPermission.isGranted(this)) {
                startActivity(Intent(this, FloatGuideActivity::class.java))
            }

        }


        // The floating window is shown only when the settings switch is on and the overlay
        // permission is held.
        val show = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(StringUtils.getString(R.string.key_show_float_window), false)
        if (show) {
            if (FloatWindowPermission.isGranted(Utils.getApp())) {
                FloatWindowController.showFloatWindow(null)
            }
        }

        // The counter increases on each creation until "has_rate_us" is set. Because the dialog
        // needs a stored count above 2, it can first appear on the fourth creation, which reads 3,
        // and only when not recording.
        if (!SPStaticUtils.getBoolean("has_rate_us", false)) {
            val showTimes = SPStaticUtils.getInt("home_activity_show_times", 0)
            val notAsk = SPStaticUtils.getBoolean("float_guide_do_not_ask_again", false)
            if ((notAsk || FloatWindowPermission.isGranted(this)) && showTimes > 2 && !RecorderHolder.isRecording) {
                val rateDialog = RateDialog(this)
                rateDialog.submitCallback = RateUsAction(this)
                rateDialog.show()
            }
            // The count is stored even when the dialog is shown, so later creations may show it
            // again until "has_rate_us" is set.
            SPStaticUtils.put("home_activity_show_times", showTimes + 1)
        }

    }

    fun requestAppPermissions() {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val permissionSet = HashSet(
            ArrayList(
                permissions.toList()
            )
        )
        val permissionsWontRequest = HashSet<String>()
        var requireBackgroundLocation = false
        // Background location is requested separately on Android 11+, and does not exist before Android 10
        if (permissionSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            val osVersion = Build.VERSION.SDK_INT
            val targetSdkVersion = applicationInfo.targetSdkVersion
            // On Android 11+ with target 30+, background location is taken out of the batch and
            // flagged. Below Android 10 it is dropped as unrequestable, and on Android 10 or a
            // lower target it stays in the batch.
            if (osVersion >= 30 && targetSdkVersion >= 30) {
                permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                requireBackgroundLocation = true
            } else if (osVersion < 29) {
                permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                permissionsWontRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        // The remaining set is requested through PermissionX. Explanation prompts are handled by
        // BottomNavListener with argument 1, and the outcome goes to PermissionResultCallback.
        val permissionRequest = PermissionX.init(this).permissions(
            permissionSet.toList()
        )
        permissionRequest.onExplainRequestReason(BottomNavListener(this, 1))
        permissionRequest.request(PermissionResultCallback(this))
    }

    /**
     * Only pages 0 and 1 are treated as media lists with an edit-mode adapter; every other index,
     * including -1, yields null.
     */
    fun getTabAt(position: Int): BaseMediaFragment<out MediaItem>? {
        return when (position) {
            0 -> fragments[0] as MainFragment
            1 -> fragments[1] as ImageListFragment
            else -> null
        }
    }

    /**
     * Unchecks every item and redraws the list, then restores the normal chrome: a white status
     * bar with dark icons, the normal title, the divider, the navigation bar and the record
     * button, with the edit title hidden.
     */
    fun exitEditMode(tabIndex: Int) {
        getTabAt(tabIndex)?.adapter?.let {
            it.isEditMode = false
            for (model in it.data) {
                model.setChecked(false)
            }
            it.notifyDataSetChanged()
        }
        val bar = ImmersionBar.with(this)
        bar.fitsSystemWindows(true)
        bar.statusBarDarkFont(true, 0.2f)
        bar.statusBarColor(R.color.white)
        bar.init()
        findViewById<AppBarLayout?>(R.id.common_title_layout)?.setBackgroundColor(
            ColorUtils.getColor(R.color.white)
        )
        findViewById<RelativeLayout?>(R.id.normal_title_layout)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.toolbar_divider)?.visibility = View.VISIBLE
        findViewById<BottomNavigationView?>(R.id.mNavView)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView?>(R.id.mFloatingActionBar)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout?>(R.id.edit_title_layout)?.visibility = View.GONE
        editModeTabIndex = -1
    }

    fun showMainContent() {
        findViewById<Group>(R.id.permissionRequestGroup)?.visibility = View.GONE
        findViewById<BottomNavigationView>(R.id.mNavView)?.visibility = View.VISIBLE
        findViewById<ViewPager2>(R.id.mViewPager2)?.visibility = View.VISIBLE
        // Broadcasts on "refresh_key" so subscribers can reload once storage access is available.
        LiveEventBus.get<Any>("refresh_key").post("")
    }

    override fun onBackPressed() {
        // Back first leaves edit mode if the tracked media page's adapter is in it; otherwise the
        // default back handling runs.
        val currentTab = getTabAt(editModeTabIndex)
        if (currentTab != null) {
            if (currentTab.adapter?.isEditMode == true) {
                exitEditMode(editModeTabIndex)
                return
            }
        }
        super.onBackPressed()
    }

    fun selectTabFromIntent() {
        val type = intent.getStringExtra("type")
        // A missing or blank type changes nothing, and lastIntentType keeps its previous value.
        if (type == null || type.isBlank()) return
        if (type != lastIntentType) {
            lastIntentType = type
            // "extra_key_main" and "extra_key_settings" map to their tabs, and any other non-blank
            // type selects the image tab.
            if (type == "extra_key_main") {
                findViewById<BottomNavigationView>(R.id.mNavView)?.setSelectedItemId(R.id.main)
                    ?: return
            } else if (type == "extra_key_settings") {
                findViewById<BottomNavigationView>(R.id.mNavView)?.setSelectedItemId(R.id.settings)
                    ?: return
            } else {
                findViewById<BottomNavigationView>(R.id.mNavView)?.setSelectedItemId(R.id.image)
                    ?: return
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent so that selectTabFromIntent reads the new extras
        // rather than those from the first launch.
        setIntent(intent)  // Update the Intent
        selectTabFromIntent()
    }

    /**
     * Page adapter
     */
    inner class HomePagerAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the prebuilt instances from `fragments` instead of new ones, which matches the
         * tag lookup in onCreate that reuses restored pages.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }

}
