/*
 * Builds the ongoing screen-recording notification, whose custom layout carries close, pause,
 * resume, stop, start, home and snapshot buttons. Construction wires each button to a broadcast
 * PendingIntent aimed at RecordingNotificationReceiver. On Android O and later it also registers
 * the channel described in config. buildNotification then toggles button visibility on one shared
 * RemoteViews according to the given RecorderState and returns a new Notification. Any visibility
 * a branch does not set carries over from the previous call. analyticsHandler matches the same
 * seven action strings the buttons send.
 */
package com.valvivia.recorder.internal.core.notification

import capture.RecorderState
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_LOW
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import provider.BaseNotificationProvider
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.recorder.config.NotificationConfig
import com.valvivia.recorder.internal.core.receiver.RecordingNotificationReceiver

/**
 * 通知栏显示录屏信息
 */
class CustomViewNotificationProvider(
    private val context: Context,
    val config: NotificationConfig
) :
    BaseNotificationProvider(context) {
    /**
     * Created once in init and reused by every buildNotification call, which rewrites visibilities
     * on this same object instead of inflating a new layout.
     */
    private var remoteViews: RemoteViews? = null

    init {
        // All seven PendingIntents below share request code 0 and the same receiver class. They
        // stay distinct only because each Intent carries a different action, which
        // Intent.filterEquals compares.
        remoteViews = RemoteViews(context.packageName, R.layout.view_notification_menu1)
        //关闭
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_close,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.CLOSE",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )
        //暂停
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_pause, PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.PAUSE",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )
        // 恢复
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_resume,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.RESUME",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )
        // 停止
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_stop,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.STOP",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )
        // 启动
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_start,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.START",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )
        //进入主页
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_home,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.HOME",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )

        //截图
        remoteViews!!.setOnClickPendingIntent(
            R.id.ll_snapshot,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    "rock.internal.action.SNAPSHOT",
                    null,
                    context,
                    RecordingNotificationReceiver::class.java
                ),
                0
            )
        )
        // The channel must exist before a notification using config.channel.id can appear on O and
        // later; low importance means it makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(config.channel.id, config.channel.name, IMPORTANCE_LOW)
            channel.enableLights(true)
            channel.lightColor = config.channel.lightColor
            channel.lockscreenVisibility = config.channel.lockScreenVisibility
            getNotificationManager().createNotificationChannel(channel)
        }
    }

    override fun getNotificationId() = config.id

    override fun buildNotification(state: RecorderState): Notification {
        // From O a channel id is required; earlier versions use the single-argument builder.
        val builder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, config.channel.id)
        } else {
            Notification.Builder(context)
        }
        // Ongoing keeps the user from swiping the notification away.
        builder.setOngoing(true)
        builder.setTicker(context.getString(R.string.app_name))
        val icon = config.icon
        // A configured bitmap icon needs the Icon class, available from M; without an icon, or on
        // older versions, the bundled camera drawable is used.
        if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(Icon.createWithBitmap(icon))
        } else {
            builder.setSmallIcon(R.drawable.ic_video_cam)
        }
        // Below N the custom layout is never attached, so none of the buttons or their
        // PendingIntents appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews)
        }

        // Paused is checked first, so a state reporting both paused and recording gets the paused
        // layout. ll_home is not touched here, so it keeps its last visibility: after a recording
        // state it stays hidden.
        if (state.isPaused()) {
            remoteViews?.apply {
                setViewVisibility(R.id.ll_start, View.GONE)
                setViewVisibility(R.id.ll_resume, View.VISIBLE)
                setViewVisibility(R.id.ll_pause, View.GONE)
                setViewVisibility(R.id.ll_stop, View.VISIBLE)
            }
        } else if (state.isRecording()) {
            // Only pause and stop remain visible while recording.
            remoteViews?.apply {
                setViewVisibility(R.id.ll_start, View.GONE)
                setViewVisibility(R.id.ll_resume, View.GONE)
                setViewVisibility(R.id.ll_home, View.GONE)
                setViewVisibility(R.id.ll_pause, View.VISIBLE)
                setViewVisibility(R.id.ll_stop, View.VISIBLE)
            }
        } else {
            // Idle: start and home are shown and every in-recording control is hidden.
            remoteViews?.apply {
                setViewVisibility(R.id.ll_start, View.VISIBLE)
                setViewVisibility(R.id.ll_home, View.VISIBLE)
                setViewVisibility(R.id.ll_resume, View.GONE)
                setViewVisibility(R.id.ll_pause, View.GONE)
                setViewVisibility(R.id.ll_stop, View.GONE)
            }
        }
        // Visibilities were changed on the same RemoteViews object passed to setCustomContentView,
        // so build picks up the updated layout.
        return builder.build()
    }

    /**
     * Assigned in the second init block, which runs after analyticsHandler is created because
     * Kotlin runs initializers in declaration order.
     */
    val localBroadcastManager: LocalBroadcastManager

    /**
     * A null intent or action skips everything. Each of the seven known actions only creates an
     * empty Bundle, and any other action falls into the empty else branch.
     */
    val analyticsHandler = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let {
                when (it) {
                    "rock.internal.action.PAUSE" -> {
                        val pageBundle = Bundle()
                    }
                    "rock.internal.action.START" -> {
                        val pageBundle = Bundle()
                    }
                    "rock.internal.action.STOP" -> {
                        val pageBundle = Bundle()
                    }
                    "rock.internal.action.HOME" -> {
                        val pageBundle = Bundle()
                    }
                    "rock.internal.action.SNAPSHOT" -> {
                        val pageBundle = Bundle()
                    }
                    "rock.internal.action.RESUME" -> {
                        val pageBundle = Bundle()
                    }
                    "rock.internal.action.CLOSE" -> {
                        val pageBundle = Bundle()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    init {
        // Uses the application instance from Utils rather than the constructor context.
        localBroadcastManager = LocalBroadcastManager.getInstance(Utils.getApp())
    }
}
