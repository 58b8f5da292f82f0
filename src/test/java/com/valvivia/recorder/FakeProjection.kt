/*
 * A binder implementation of IMediaProjection that tests give to the recorder as if the user had
 * granted screen capture. stop only sets stopped, the capability queries return fixed answers, and
 * the callback, cookie and display notifications do nothing. consent() packs the binder into an
 * intent the way the consent result carries it, and okResult() wraps that intent in a RESULT_OK
 * ActivityResult for Recorder.start.
 */
package com.valvivia.recorder

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.os.Bundle
import androidx.activity.result.ActivityResult

/** The system's side of a granted screen capture, as the consent dialog hands it back. */
class FakeProjection : IMediaProjection.Stub() {
    var stopped = false

    override fun start(callback: IMediaProjectionCallback?) {}
    override fun stop() { stopped = true }
    override fun canProjectAudio() = true
    override fun canProjectVideo() = true
    override fun canProjectSecureVideo() = false
    /**
     * Virtual display flags pass through unchanged.
     */
    override fun applyVirtualDisplayFlags(flags: Int) = flags
    override fun registerCallback(callback: IMediaProjectionCallback?) {}
    override fun unregisterCallback(callback: IMediaProjectionCallback?) {}
    override fun getLaunchCookie(): ActivityOptions.LaunchCookie? = null
    override fun getTaskId() = -1
    override fun setLaunchCookie(cookie: ActivityOptions.LaunchCookie?) {}
    override fun setTaskId(id: Int) {}
    override fun isValid() = true
    override fun notifyVirtualDisplayCreated(displayId: Int) {}

    /** The consent dialog's OK result carrying this projection. */
    fun consent(): Intent = Intent().putExtras(Bundle().apply {
        // The platform reads the projection binder from this extra key when a projection is
        // created from the consent result.
        putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", this@FakeProjection)
    })

    fun okResult() = ActivityResult(Activity.RESULT_OK, consent())
}
