/*
 * Drives screen recording from the app side by starting RecorderService with a configured intent
 * and following its progress through local broadcasts. startRecorderService registers
 * recordingStateHandler for the service's state actions before starting the service. Incoming
 * state broadcasts update state, which notifies stateListener and drops the handler once a
 * recording ends. start chooses its action from the current state, and broadcastReceiver maps
 * START, SNAPSHOT and HOME broadcasts to start or to actionCallback. All messaging goes through
 * one lazily created LocalBroadcastManager bound to the application context.
 */
package com.valvivia.recorder

import capture.ScreenshotCallback
import capture.RecorderState as RecordingState
import capture.ScreenActions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valvivia.recorder.config.Options
import com.valvivia.recorder.internal.core.service.RecorderService
import flags.RecorderFlags

class Recorder {
    private var serviceIntent: Intent? = null
    var options = Options()
    var screenshotCallback: ScreenshotCallback? = null
    var actionCallback: ScreenActions? = null
    var stateListener: ((RecordingState) -> Unit)? = null
    val broadcastManager by lazy { LocalBroadcastManager.getInstance(Utils.getApp()) }
    /**
     * Starts as a RecordingResult, which start treats as idle, so the first call launches the
     * service.
     */
    var state: RecordingState = RecordingState.RecordingResult()
        /**
         * stateListener runs on every assignment, including a repeat of the same value. The
         * handler is unregistered only on a Recording to RecordingResult transition, so Paused to
         * RecordingResult keeps it registered. Any exception from unregistering is swallowed.
         */
        private set(value) {
            val previous = field
            LogUtils.dTag("recorderlib", "set state:$value")
            field = value
            stateListener?.invoke(value)
            // Stop listening for service states once a recording has finished
            if (previous == RecordingState.Recording && value is RecordingState.RecordingResult) {
                try {
                    broadcastManager
                        .unregisterReceiver(recordingStateHandler)
                } catch (e: Exception) {
                }
            }
        }

    /**
     * Translates service state actions into state changes and screenshot outcomes into
     * screenshotCallback calls.
     */
    private val recordingStateHandler = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "rock.internal.state.IDLE" -> {
                    // IDLE carries the finished RecordingResult in extra_idle; assigning it after
                    // Recording also unregisters this handler.
                    state = intent.extras?.getSerializable("extra_idle") as RecordingState.RecordingResult
                }
                "rock.internal.state.RECORDING" ->
                    state = RecordingState.Recording
                "rock.internal.state.PAUSED" ->
                    state = RecordingState.Paused
                "rock.internal.state.DELAY" -> {
                    // A DELAY broadcast without the seconds extra is recorded as a tick of 0.
                    state =
                        RecordingState.CountdownTick(intent.extras?.getInt("extra_sec_remaining") ?: 0)
                }
                "rock.internal.state.screenshot_success" -> {
                    // Both reads use the same key: uri is non-null only when the extra is a Uri,
                    // and path only when it is a String, so at most one is set.
                    val uri = intent.extras?.get("extra_file_uri") as? Uri
                    val path = intent.extras?.get("extra_file_uri") as? String
                    screenshotCallback?.onSaved(uri, path)
                }
                "rock.internal.state.screenshot_fail" -> {
                    screenshotCallback?.onError(intent.extras?.get("extra_error") as? Throwable)
                }
            }
        }
    }

    /**
     * Nothing in this class registers it; whoever does gets START routed to start and the other
     * actions to actionCallback.
     */
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "rock.internal.action.START" -> {
                    // Passing null means the service intent carries no ActivityResult code or
                    // data.
                    start(null)
                }
                "rock.internal.action.SNAPSHOT" -> {
                    actionCallback?.openShotPermission()
                }
                "rock.internal.action.HOME" -> {
                    actionCallback?.openHome()
                }
            }
        }
    }

    /**
     * Works as a toggle. Idle starts, Paused resumes, Recording sends STOP, and a countdown is
     * ignored.
     */
    fun start(result: ActivityResult?) {
        when (val currentState = state) {
            is RecordingState.RecordingResult -> {
                // Start a new recording
                startRecorderService(result, false, 300L)
            }
            RecordingState.Paused -> {
                // Resume the recording
                resume()
            }
            RecordingState.Recording -> {
                // Stop the current recording
                broadcastManager.sendBroadcast(Intent("rock.internal.action.STOP"))
            }
            is RecordingState.CountdownTick -> {
            }
        }
    }

    fun resume() {
        // Nothing happens unless RecorderFlags.pauseSupported is set.
        if (RecorderFlags.pauseSupported) {
            when {
                state.canResume() -> {
                    broadcastManager.sendBroadcast(Intent("rock.internal.action.RESUME"))
                }
                else -> {
                    // When resuming is not possible, falls back to start(null), which starts a new
                    // recording from an idle state.
                    start(null)
                }
            }
        }
    }

    fun startRecorderService(
        result: ActivityResult?,
        isScreenshot: Boolean,
        screenshotDelayTime: Long,
    ) {
        // Kept in serviceIntent; options travel as an extra, so Options must stay Parcelable.
        serviceIntent = Intent(Utils.getApp(), RecorderService::class.java).apply {
            putExtra("isScreenshot", isScreenshot)
            putExtra("screenshotDelayTime", screenshotDelayTime)
            putExtra("code", result?.resultCode)
            putExtra("data", result?.data)
            putExtra("options", options)
        }
        // Dropping any earlier registration first keeps repeated calls from registering the
        // handler twice and delivering each broadcast twice.
        broadcastManager.unregisterReceiver(recordingStateHandler)
        broadcastManager.registerReceiver(recordingStateHandler, IntentFilter().apply {
            // Recording service states
            addAction("rock.internal.state.IDLE")
            addAction("rock.internal.state.RECORDING")
            addAction("rock.internal.state.PAUSED")
            addAction("rock.internal.state.DELAY")
            addAction("rock.internal.state.screenshot_success")
            addAction("rock.internal.state.screenshot_fail")
        })
        // Started only after the handler is registered, so the service's first state broadcasts
        // are not missed.
        Utils.getApp().startService(serviceIntent)
    }

}
