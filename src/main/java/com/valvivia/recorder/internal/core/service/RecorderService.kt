/*
 * Foreground service that runs screen capture. onStartCommand stores the projection result code,
 * data intent and Options from the start intent. It then goes foreground, registers the
 * notification provider's receiver, obtains a MediaProjection, and either posts a screenshot
 * runnable or starts recording after an optional countdown. Local PAUSE, RESUME, STOP and CLOSE
 * broadcasts drive the recording through videoHandler. State goes back out through sendState.
 * RecorderCallback clears recorder and projection when a recording ends, so a later RESUME
 * rebuilds the projection from the stored resultCode and projectionData.
 */
package com.valvivia.recorder.internal.core.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import androidx.annotation.RestrictTo
import androidx.camera.core.impl.SharedRunnable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ThreadUtils
import com.valvivia.recorder.config.Options
import com.valvivia.recorder.internal.core.notification.CustomViewNotificationProvider
import countdown.CountdownTimer
import java.io.Serializable
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import capture.RecorderState
import app.recorder.core.SaveRecordingTask
import app.recorder.core.ScreenRecorder

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class RecorderService:Service() {
    companion object {
        /**
         * notificationProvider is private, so RecorderCallback reaches it through this accessor to
         * refresh the notification.
         */
        internal fun getNotificationProvider(service: RecorderService): CustomViewNotificationProvider {
            return service.notificationProvider
        }

        /**
         * The state is stored on the service before broadcasting, so a receiver that reads
         * service.state sees the new value. RecordingResult maps to the IDLE action and Paused
         * to the PAUSED action.
         */
        internal fun sendState(service: RecorderService, state: RecorderState) {
            service.state = state
            // The when is an expression, so a new RecorderState subtype fails to compile until it
            // is given an action here. Recording and Paused are matched by equality, the others by
            // type.
            service.broadcastManager.sendBroadcast(
                Intent(
                    when (state) {
                        RecorderState.Recording -> "rock.internal.state.RECORDING"
                        is RecorderState.RecordingResult -> "rock.internal.state.IDLE"
                        RecorderState.Paused -> "rock.internal.state.PAUSED"
                        is RecorderState.CountdownTick -> "rock.internal.state.DELAY"
                    }
                ).also {
                    // CountdownTick sends only its seconds. RecordingResult is sent whole, so it
                    // must be Serializable at runtime for the cast to pass. Recording and Paused
                    // carry no extra.
                    if (state is RecorderState.CountdownTick) {
                        it.putExtra("extra_sec_remaining", state.seconds)
                    } else if (state is RecorderState.RecordingResult) {
                        it.putExtra("extra_idle", state as Serializable)
                    }
                }
            )
        }
    }

    /**
     * Each start command replaces this. A start intent without an options extra resets it to
     * defaults rather than keeping the previous value.
     */
    internal var options: Options = Options()

    /**
     * resultCode and projectionData are kept so that RESUME can request a new projection after the
     * last one was released. Until the first start command they hold -1 and an empty Intent.
     */
    private var resultCode: Int = -1
    private var projectionData: Intent = Intent()

    /**
     * The safe cast gives null if the system service is unavailable. In that case projection stays
     * null.
     */
    private val projectionManager by lazy { getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager }

    internal var projection: MediaProjection? = null

    internal var recorder: ScreenRecorder? = null

    /**
     * Starts as an empty RecordingResult, i.e. idle. The first notification is built from this
     * value, and RESUME treats any RecordingResult as a reason to start a new recording.
     */
    internal var state: RecorderState = RecorderState.RecordingResult()

    internal val broadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    /**
     * Lazy, so it is built with the options held at first use. That first use is in the coroutine
     * launched by onStartCommand, after options has been assigned. Later option changes do not
     * rebuild it.
     */
    private val notificationProvider by lazy {
        CustomViewNotificationProvider(
            Utils.getApp(),
            options.notification
        )
    }

    /**
     * Screen-off is a system broadcast, so this receiver is registered on the context rather than
     * through the local broadcast manager, and only when stopOnScreenOff is set.
     */
    private val screenHandler = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                LogUtils.log(LogUtils.D, "recorderlib", "stopping recording with screen off per request")
                // Only a live recording is stopped. Turning the screen off during the countdown or
                // in Paused does nothing.
                if (state == RecorderState.Recording) {
                    stopRecording()
                }
            }
        }
    }

    /**
     * RESUME does two things. From idle it starts a new recording, and from Paused it resumes the
     * current one. Pause and resume rely on MediaRecorder methods that exist only from API 24, so
     * those branches are skipped below it.
     */
    private val videoHandler = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "rock.internal.action.STOP" -> stopRecording()
                "rock.internal.action.RESUME" -> if (state is RecorderState.RecordingResult) {
                    // The last stop released the projection; it is requested again as a start
                    // command does.
                    if (projection == null) {
                        projection = projectionManager?.getMediaProjection(this@RecorderService.resultCode, projectionData)
                        projection?.registerCallback(object : MediaProjection.Callback() {}, null)
                    }
                    startWithDelay()
                } else if (state == RecorderState.Paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A failure during resume goes to the recorder's handleError with its current
                    // output target, the same path used for pause, start and stop failures.
                    recorder?.also {
                        try {
                            it.mediaRecorder?.resume()
                            it.callback?.onResume()
                        } catch (e: Exception) {
                            LogUtils.log(LogUtils.E, "recorderlib", e)
                            it.handleError(e, it.outputUri, it.outputPath)
                        }
                    }
                }
                "rock.internal.action.PAUSE" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && state.canPause()) {
                    recorder?.also {
                        try {
                            it.mediaRecorder?.pause()
                            it.callback?.onPause()
                        } catch (e: Exception) {
                            LogUtils.log(LogUtils.E, "recorderlib", e)
                            it.handleError(e, it.outputUri, it.outputPath)
                        }
                    }
                }
                "rock.internal.action.CLOSE" -> stopSelf()
            }
        }
    }

    /**
     * Does nothing when no recorder exists, for example after onError or onComplete has cleared
     * it. The order is fixed: stop the recorder, let onStop release the projection, then save on
     * an IO thread. The final RecordingResult comes from the callback, not from this method.
     */
    private fun stopRecording() {
        recorder?.also {
            try {
                it.stopRecording()
                LogUtils.log(LogUtils.D, "recorderlib", "end recording")
                it.callback?.onStop()
                val saveRecordingTask = SaveRecordingTask(it)
                ThreadUtils.executeByIo(saveRecordingTask)
            } catch (e: Exception) {
                LogUtils.log(LogUtils.E, "recorderlib", e)
                it.handleError(e, it.outputUri, it.outputPath)
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun startRecording() {
        // Runs on the main thread. Each start unregisters the receivers before registering them,
        // so repeated starts such as RESUME from idle do not register them twice.
        GlobalScope.launch (Dispatchers.Main) {
            if (options.stopOnScreenOff) {
                val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
                try {
                    unregisterReceiver(screenHandler)
                } catch (e: IllegalArgumentException) {
                    // Receiver was not registered yet
                }
                registerReceiver(screenHandler, filter)
            }
            val filter = IntentFilter()
            filter.addAction("rock.internal.action.PAUSE")
            filter.addAction("rock.internal.action.RESUME")
            filter.addAction("rock.internal.action.CLOSE")
            filter.addAction("rock.internal.action.STOP")
            broadcastManager.unregisterReceiver(videoHandler)
            broadcastManager.registerReceiver(videoHandler, filter)
            // A new ScreenRecorder is built for every start around the current projection,
            // replacing any previous reference.
            recorder = ScreenRecorder(
                this@RecorderService,
                options,
                projection,
                RecorderCallback(this@RecorderService)
            )
            recorder?.also {
                try {
                    LogUtils.log(LogUtils.D, "recorderlib", "start recording")
                    // The recorder is created, the MediaRecorder is started, then audio. Recording
                    // is published only after all three succeed. Any exception goes to handleError
                    // with whatever output target was set.
                    it.createRecorder()
                    it.mediaRecorder?.start()
                    it.startAudioRecording()
                    it.callback?.onStart()
                } catch (e: Exception) {
                    LogUtils.log(LogUtils.E, "recorderlib", e)
                    it.handleError(e, it.outputUri, it.outputPath)
                }
            }
        }
    }

    private fun startWithDelay() {
        // A zero or negative delay starts at once and sends no DELAY broadcast.
        if (options.startDelayMs > 0) {
            CountdownTimer({
                startRecording()
            }, {
                // The tick value is divided by 1000 with truncation, then one is added. So 2500 is
                // reported as 3 and 999 as 1.
                sendState(
                    this@RecorderService,
                    RecorderState.CountdownTick(1 + (it / 1000).toInt())
                )
            }, options.startDelayMs, 1000L).start()
        } else {
            startRecording()
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onDestroy() {
        LogUtils.log(LogUtils.D, "recorderlib", "onDestroy: service")
        try {
            stopRecording()
            notificationProvider.notificationManager.cancelAll()
            notificationProvider.isRunning = false
            stopForeground(true)
            if (options.stopOnScreenOff) {
                // This receiver is unregistered only under the same flag that caused it to be
                // registered.
                unregisterReceiver(screenHandler)
            }
            broadcastManager.unregisterReceiver(videoHandler)
            notificationProvider.localBroadcastManager.unregisterReceiver(notificationProvider.analyticsHandler)
            GlobalScope.cancel()
        } catch (e: Exception) {
            // Ignore exceptions during cleanup
        } finally {
            super.onDestroy()
        }
    }
    @OptIn(DelicateCoroutinesApi::class)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.also {
            resultCode = it.getIntExtra("code", -1)
            // Without a data extra the previous projection intent is kept, so a later RESUME can
            // still request a projection.
            projectionData = it.getParcelableExtra<Intent>("data") ?: projectionData
            options = it.getParcelableExtra<Options>("options") ?: Options()
            // The foreground call, receiver registration and capture start run together on the
            // main thread after this method returns.
            GlobalScope.launch (Dispatchers.Main) {
                startForeground(
                    notificationProvider.config.id,
                    notificationProvider.buildNotification(state)
                )
                notificationProvider.isRunning = true
                // Unregistering first keeps repeated start commands from stacking registrations of
                // analyticsHandler.
                notificationProvider.localBroadcastManager.unregisterReceiver(notificationProvider.analyticsHandler)
                val filter = IntentFilter()
                filter.addAction("rock.internal.action.CLOSE")
                filter.addAction("rock.internal.action.PAUSE")
                filter.addAction("rock.internal.action.RESUME")
                filter.addAction("rock.internal.action.STOP")
                filter.addAction("rock.internal.action.START")
                filter.addAction("rock.internal.action.HOME")
                filter.addAction("rock.internal.action.SNAPSHOT")
                notificationProvider.localBroadcastManager.registerReceiver(notificationProvider.analyticsHandler, filter)
                // A projection still held from an earlier start is reused.
                if (projection == null) {
                    projection = projectionManager?.getMediaProjection(resultCode, projectionData)
                    // From API 34 a capture may start only once a callback is registered.
                    projection?.registerCallback(object : MediaProjection.Callback() {}, null)
                }
                val isShot = it.getBooleanExtra("isScreenshot", false)
                if (isShot) {
                    // The screenshot path skips the recorder entirely and posts SharedRunnable
                    // after the requested delay, 300 ms by default.
                    val delayTime = it.getLongExtra("screenshotDelayTime", 300)
                    ThreadUtils.getMainHandler().postDelayed(SharedRunnable(this@RecorderService), delayTime)
                } else {
                    startWithDelay()
                }
            }
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

}
