/*
 * Settings screen built from R.xml.pref_main. onCreatePreferences finds the preferences, attaches
 * click listeners, and registers this fragment as the change listener for five list preferences
 * and the float-window switch. onPreferenceChange writes the chosen entry's label into the summary
 * and stores the value. The audio list also checks RECORD_AUDIO, requests it if missing and falls
 * back to "0". onResume reads the stored values back from the default shared preferences to
 * refresh the summaries and the switch. setFloatWindowEnabled shows or hides the floating window
 * and asks for overlay permission through a dialog when it is missing.
 */
package app.home

import android.app.AlertDialog
import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.camera.core.impl.SharedListener
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import app.audio.AudioPermissionCallback
import app.dialog.NegativeClickListener
import floatmanager.FloatWindowManager
import app.overlay.DialogClickListener
import app.overlay.FloatWindowController
import permission.FloatWindowPermission
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import com.valvivia.dev.screen.recorder.R
import com.permissionx.guolindev.request.PermissionBuilder

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {
    /**
     * These fields are filled in onCreatePreferences and stay null if a key is missing from the
     * XML. onResume dereferences every one except floatWindowPref with !!.
     */
    var resolutionPref: ListPreference? = null
    var fpsPref: ListPreference? = null
    var bitratePref: ListPreference? = null
    var orientationPref: ListPreference? = null
    var audioPref: ListPreference? = null

    // 悬浮窗
    var floatWindowPref: SwitchPreference? = null

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_main, rootKey)
        val appPreference = findPreference<Preference>("share")
        appPreference?.onPreferenceClickListener = SharePreferenceListener.INSTANCE
        val feedbackPref = findPreference<Preference>("feedback")
        // The same listener class built with 1 instead of 0 serves as the audio permission's
        // explain-reason callback in onPreferenceChange.
        feedbackPref?.onPreferenceClickListener = SupportPreferenceListener(this, 0)

        val visualFeedbackPref = findPreference<Preference>("visual_feedback_for_touches")
        visualFeedbackPref?.onPreferenceClickListener = SharedListener(this)
        floatWindowPref =
            findPreference<SwitchPreference>(StringUtils.getString(R.string.key_show_float_window))?.apply {
                onPreferenceChangeListener = this@SettingsFragment
            }

        audioPref = findPreference<ListPreference>(StringUtils.getString(R.string.key_record_audio))?.apply {
            onPreferenceChangeListener = this@SettingsFragment
        }

        resolutionPref =
            findPreference<ListPreference>(StringUtils.getString(R.string.key_video_resolution))?.apply {
                onPreferenceChangeListener = this@SettingsFragment
            }

        fpsPref =
            findPreference<ListPreference>(StringUtils.getString(R.string.key_video_fps))?.apply {
                onPreferenceChangeListener = this@SettingsFragment
            }

        bitratePref =
            findPreference<ListPreference>(StringUtils.getString(R.string.key_video_bitrate))?.apply {
                onPreferenceChangeListener = this@SettingsFragment
            }


        orientationPref =
            findPreference<ListPreference>(StringUtils.getString(R.string.key_screen_orientation))?.apply {
                onPreferenceChangeListener = this@SettingsFragment
            }

        // The version summary is a fixed string, not read from the package info.
        findPreference<Preference>(StringUtils.getString(R.string.key_current_version))?.summary =
            "1.2.7.1"
    }


    /**
     * Returning true lets the framework persist newValue. The audio branch returns false when
     * RECORD_AUDIO is missing, so the chosen value is not saved; the branch sets the value to "0"
     * itself.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val key = preference.key
        when (key) {
            StringUtils.getString(R.string.key_record_audio) -> {
                val pref = audioPref
                if (pref != null) {
                    val entrySummary: CharSequence
                    // "0" is the only audio value that skips the permission check; every other
                    // value requires RECORD_AUDIO.
                    if (newValue != "0") {
                        val value = newValue.toString()
                        val permissions = arrayOf("android.permission.RECORD_AUDIO")
                        val granted = ArrayList<String>()
                        for (permission in permissions) {
                            if (com.permissionx.guolindev.PermissionX.isGranted(Utils.getApp(), permission)) {
                                granted.add(permission)
                            }
                        }
                        // With only RECORD_AUDIO in the array, denied is true exactly when that
                        // permission is not yet granted.
                        val denied = permissions.size != granted.size // 还有权限被拒绝
                        if (denied) {
                            val permissionSet =
                                HashSet(arrayListOf("android.permission.RECORD_AUDIO"))
                            val specialPermissions = HashSet<String>()
                            var requireBackgroundLocation = false
                            if (permissionSet.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                val sdkInt = Build.VERSION.SDK_INT
                                val targetSdkVersion = context!!.applicationInfo.targetSdkVersion
                                if (sdkInt >= 30 && targetSdkVersion >= 30) {
                                    permissionSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                                    requireBackgroundLocation = true
                                } else if (sdkInt < 29) {
                                    permissionSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                                    specialPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                                }
                            }
                            // The request is asynchronous and does not block, so the lines below
                            // run at once. For example, picking "1" without the permission starts
                            // the request, sets the summary and value to the "0" entry, and
                            // returns false. The outcome then goes to AudioPermissionCallback
                            // along with the picked value.
                            val request = PermissionBuilder(
                                null,
                                this,
                                permissionSet,
                                specialPermissions
                            )
                            request.onExplainRequestReason(SupportPreferenceListener(this, 1))
                            request.request(AudioPermissionCallback(this, value))
                        }
                        val entries: Array<CharSequence> = pref.entries
                        if (denied) {
                            pref.summary = entries[pref.findIndexOfValue("0")]
                            pref.value = "0"
                            return false
                        }
                        // findIndexOfValue returns -1 for a value that is not among the entry
                        // values, so newValue must be one of them or this indexing throws.
                        entrySummary = entries[pref.findIndexOfValue(newValue.toString())]
                    } else {
                        entrySummary = pref.entries[pref.findIndexOfValue(newValue.toString())]
                    }
                    pref.summary = entrySummary
                    pref.value = newValue.toString()
                }
            }
            StringUtils.getString(R.string.key_show_float_window) -> {
                // Only a Boolean true enables the window; any other value disables it.
                setFloatWindowEnabled(newValue == true)
            }
            StringUtils.getString(R.string.key_video_resolution) -> {
                // The resolution, fps, bitrate and orientation branches share this pattern, and
                // each looks its preference up again by key rather than using the stored field.
                findPreference<ListPreference>(StringUtils.getString(R.string.key_video_resolution))?.let {
                    it.summary = it.entries[it.findIndexOfValue(newValue.toString())]
                    it.value = newValue.toString()
                }
            }
            StringUtils.getString(R.string.key_video_fps) -> {
                findPreference<ListPreference>(StringUtils.getString(R.string.key_video_fps))?.let {
                    it.summary = it.entries[it.findIndexOfValue(newValue.toString())]
                    it.value = newValue.toString()
                }
            }
            StringUtils.getString(R.string.key_video_bitrate) -> {
                findPreference<ListPreference>(StringUtils.getString(R.string.key_video_bitrate))?.let {
                    it.summary = it.entries[it.findIndexOfValue(newValue.toString())]
                    it.value = newValue.toString()
                }
            }
            StringUtils.getString(R.string.key_screen_orientation) -> {
                findPreference<ListPreference>(StringUtils.getString(R.string.key_screen_orientation))?.let {
                    it.summary = it.entries[it.findIndexOfValue(newValue.toString())]
                    it.value = newValue.toString()
                }
            }

        }
        // The float-window switch also returns true here. Its checked state is saved even when
        // permission is later refused, and onPermissionResult then unchecks it.
        return true
    }

    override fun onResume() {
        super.onResume()
        if (context != null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val strResolution = prefs.getString(StringUtils.getString(R.string.key_video_resolution), null)
            val strRecordAudio = prefs.getString(StringUtils.getString(R.string.key_record_audio), null)
            val showFloatWindow =
                prefs.getBoolean(StringUtils.getString(R.string.key_show_float_window), false)
            val strFps = prefs.getString(StringUtils.getString(R.string.key_video_fps), null)
            val strBitrate = prefs.getString(StringUtils.getString(R.string.key_video_bitrate), null)
            val strOrientation = prefs.getString(StringUtils.getString(R.string.key_screen_orientation), null)

            // This runs on every resume with the stored switch state. When it is true and overlay
            // permission is missing, the permission dialog appears again each time the screen
            // resumes.
            floatWindowPref?.isChecked = showFloatWindow
            // 更新显示
            setFloatWindowEnabled(showFloatWindow)
            // When no string is stored, the fallback reads the same key again with the empty
            // default. The summary then becomes that default, and the same holds for the other
            // four lists below.
            audioPref!!.summary = if (strRecordAudio != null) {
                audioPref!!.entries[audioPref!!.findIndexOfValue(strRecordAudio)]
            } else {
                PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                ).getString(audioPref!!.key, "")
            }
            resolutionPref!!.summary = if (strResolution != null) {
                resolutionPref!!.entries[resolutionPref!!.findIndexOfValue(strResolution)]
            } else {
                PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                ).getString(resolutionPref!!.key, "")
            }

            fpsPref!!.summary = if (strFps != null) {
                fpsPref!!.entries[fpsPref!!.findIndexOfValue(strFps)]
            } else {
                PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                ).getString(fpsPref!!.key, "")
            }

            bitratePref!!.summary = if (strBitrate != null) {
                bitratePref!!.entries[bitratePref!!.findIndexOfValue(strBitrate)]
            } else {
                PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                ).getString(bitratePref!!.key, "")
            }


            orientationPref!!.summary = if (strOrientation != null) {
                orientationPref!!.entries[orientationPref!!.findIndexOfValue(strOrientation)]
            } else {
                PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                ).getString(orientationPref!!.key, "")
            }
        }
    }

    fun setFloatWindowEnabled(enabled: Boolean) {
        if (enabled) {
            // onPermissionResult only acts on refusal, unchecking the switch; a grant leaves the
            // switch as it is.
            val onPermissionResult: (Boolean) -> Unit = { granted ->
                if (!granted) {
                    findPreference<SwitchPreference>(StringUtils.getString(R.string.key_show_float_window))?.isChecked =
                        false
                }
            }
            val application: Application = Utils.getApp()
            if (FloatWindowPermission.isGranted(application)) {
                FloatWindowController.showFloatWindow(null)
            } else {
                // The dialog is built on the current top activity and cannot be cancelled, so the
                // user must press a button. Both buttons report to the same onPermissionResult.
                AlertDialog.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                    .setMessage(
                        Utils.getApp().getString(R.string.float_window_permission_tips)
                    )
                    .setPositiveButton(
                        Utils.getApp().getString(R.string.float_window_permission_go_to_grant),
                        DialogClickListener(onPermissionResult)
                    )
                    .setNegativeButton(
                        Utils.getApp().getString(android.R.string.cancel),
                        NegativeClickListener(onPermissionResult)
                    )
                    .setCancelable(false)
                    .show()
            }
        } else {
            // Disabling only hides the window through FloatWindowManager; no permission is checked
            // on this path.
            FloatWindowManager.setVisible(null, false)
        }
    }
}
