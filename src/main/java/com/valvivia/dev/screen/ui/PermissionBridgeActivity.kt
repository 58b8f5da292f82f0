/*
 * Gets the permissions a recording or screenshot needs, then hands off to the shared recorder.
 * launch starts it in a new task with a type and a delay. onCreate requests RECORD_AUDIO if it is
 * missing, then calls checkRecorderRunning. That method either reuses a running RecorderService
 * through startRecording(null) or launches the screen capture contract, whose result goes to
 * ActivityResultListener. startRecording configures RecorderHolder.recorder from preferences,
 * starts either a recording or a screenshot, and finishes the activity.
 */
package com.valvivia.dev.screen.ui

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.overlay.FloatWindowController
import recorder.MainNavigator
import recorder.RecorderHolder
import recorder.RecorderOptionsConfig
import recorder.RecorderStateHandler
import recorder.ScreenshotResultListener
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.recorder.Recorder
import com.valvivia.recorder.config.Options
import com.valvivia.recorder.internal.core.service.RecorderService
import com.permissionx.guolindev.PermissionX
import recording.RecordingSettings
import options.OptionsHolder
import app.capture.ScreenCaptureContract
import permission.ActivityResultListener

/**
 * 中转页，用于申请录制权限
 */
class PermissionBridgeActivity : FragmentActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an Activity.
         * The delay is read back as shotDelayTime only on the screenshot branch.
         */
        fun launch(context: Context, type: String?, delay: Long) {
            context.startActivity(Intent(context, PermissionBridgeActivity::class.java).apply {
                putExtra("type", type)
                putExtra("shotDelayTime", delay)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * It is registered in a property initializer, so the launcher exists before the activity
     * reaches STARTED, as the Activity Result API requires.
     */
    val permissionLauncher = registerForActivityResult(ScreenCaptureContract(), ActivityResultListener(this))

    private lateinit var mType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to recording. Any other value takes the screenshot branch in
        // startRecording.
        mType = intent?.getStringExtra("type") ?: "extra_key_record"
        // The filter keeps the permissions already granted. A shorter list means at least one needs
        // requesting through PermissionX.
        arrayOf(Manifest.permission.RECORD_AUDIO).filter { PermissionX.isGranted(Utils.getApp(), it) }.let {
            // With audio denied, the filtered list has 0 entries against 1 checked, so the request
            // runs. With audio granted, both sizes are 1.
            if (arrayOf(Manifest.permission.RECORD_AUDIO).size != it.size) {
                val permissions = HashSet(arrayOf(Manifest.permission.RECORD_AUDIO).toMutableList())
                val permissionsWontRequest = HashSet<String>()
                var requireBackgroundLocation = false
                // 后台定位权限在Android 11及以上单独申请，Android 10以下不申请
                if (permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    val sdkInt = Build.VERSION.SDK_INT
                    val targetSdkVersion = applicationInfo.targetSdkVersion
                    if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                        permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                        requireBackgroundLocation = true
                    } else if (sdkInt < Build.VERSION_CODES.Q) {
                        permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                        permissionsWontRequest.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                    }
                }
                // The callback ignores the grant results, so checkRecorderRunning runs whether or
                // not audio was granted.
                PermissionX.init(this).permissions(permissions.toList()).request { _, _, _ ->
                    checkRecorderRunning()
                }
            } else checkRecorderRunning()
        }
    }

    /**
     * Looks for RecorderService among the running services by class name. Any exception during the
     * query leaves isRunning false, so the code falls back to asking for capture consent.
     */
    private fun checkRecorderRunning() {
        var isRunning = false
        val serviceName =
            RecorderService::class.java.name
        try {
            val activityManager =
                Utils.getApp()
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices =
                activityManager.getRunningServices(Integer.MAX_VALUE)
            if (runningServices.isNullOrEmpty()) {
                isRunning = false
            } else {
                for (i in runningServices.indices) {
                    if (serviceName == runningServices[i].service.className) {
                        isRunning = true
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // 查询失败时按未运行处理
        }
        if (isRunning) {
            // A running service is reused without a new capture result, so null is passed.
            startRecording(null)
        } else {
            // Shows the screen capture consent, and the result goes to the ActivityResultListener
            // registered above.
            permissionLauncher.launch(Unit)

        }
    }

    fun startRecording(resultForService: ActivityResult?) {
        if (RecorderHolder.recorder == null) {
            RecorderHolder.recorder = Recorder()
        }

        //重新注册内部广播接收器
        RecorderHolder.recorder?.let { recorder ->
            recorder.broadcastManager.unregisterReceiver(recorder.broadcastReceiver)
            recorder.broadcastManager.registerReceiver(recorder.broadcastReceiver, IntentFilter().apply {
                addAction("rock.internal.action.START")
                addAction("rock.internal.action.HOME")
                addAction("rock.internal.action.SNAPSHOT")
            })
        }

        val prefMgr = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
        //录音开关
        val audio = prefMgr.getString(StringUtils.getString(R.string.key_record_audio), null)
        //分辨率
        val videoResolution =
            prefMgr.getString(StringUtils.getString(R.string.key_video_resolution), null)
        //fps
        val fps = prefMgr.getString(StringUtils.getString(R.string.key_video_fps), null)
        //比特率
        val bitrate = prefMgr.getString(StringUtils.getString(R.string.key_video_bitrate), null)
        //旋转角度锁定方向
        val orientation =
            prefMgr.getString(StringUtils.getString(R.string.key_screen_orientation), null)

        // Preference strings, each null when unset, feed RecorderOptionsConfig, which fills an
        // OptionsHolder builder. In the resulting Options, a width or height of -1 is replaced
        // from RecordingSettings.computeRecordingInfo().
        RecorderHolder.recorder?.options = RecorderOptionsConfig(
            videoResolution,
            fps,
            bitrate,
            orientation,
            audio
        ).let {
            val builder = OptionsHolder()
            it.invoke(builder)
            Options(
                builder.videoConfig,
                builder.audioConfig,
                builder.videoStorage,
                builder.imageStorage,
                builder.notification,
                false,
                builder.countDownMillis,
                false
            ).run {
                // For example, if the builder leaves width at -1 and height at 1280, only the
                // width is taken from computeRecordingInfo and 1280 stays.
                if (video.width == -1) {
                    copy(
                        video = video.copy(
                            width = RecordingSettings.computeRecordingInfo().width,
                        )
                    )
                } else this
            }
        }.let {
            // The height is checked on the copy made above, so a config with both sides at -1 gets
            // both from computeRecordingInfo, which is called again here.
            if (it.video.height == -1) {
                it.copy(
                    video = it.video.copy(
                        height = RecordingSettings.computeRecordingInfo().height,
                    )
                )
            } else it
        }

        RecorderHolder.recorder?.stateListener = RecorderStateHandler.instance

        RecorderHolder.recorder?.actionCallback = MainNavigator()

        RecorderHolder.recorder?.screenshotCallback = ScreenshotResultListener()

        if (mType == "extra_key_record") {
            RecorderHolder.recorder?.start(resultForService)
        } else {
            // The 300 ms applies only when the extra is absent.
            val shotDelayTime = intent?.getLongExtra("shotDelayTime", 300L) ?: 300L
            // The floating bubble is hidden before the delayed screenshot service starts.
            FloatWindowController.setBubbleVisible(false)
            RecorderHolder.recorder?.startRecorderService(resultForService, true, shotDelayTime)
        }
        // The activity finishes on both branches, since it sets no layout of its own.
        finish()
    }

}
