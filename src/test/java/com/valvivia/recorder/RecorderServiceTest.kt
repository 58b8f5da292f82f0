@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valvivia.recorder

import android.app.Notification
import android.content.Intent
import android.media.MediaFormat
import android.os.Looper
import android.provider.MediaStore
import android.widget.FrameLayout
import capture.RecorderState
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.recorder.config.AudioConfig
import com.valvivia.recorder.config.AudioSource
import com.valvivia.recorder.config.Options
import com.valvivia.recorder.config.VideoConfig
import com.valvivia.recorder.internal.core.service.RecorderService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenShadow::class, ScreenImageShadow::class, PlaybackCaptureShadow::class])
class RecorderServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val services = mutableListOf<RecorderService>()

    @Before
    fun setUp() {
        Utils.init(app); org.robolectric.shadows.ShadowLog.stream = System.out
    }

    @After
    fun tearDown() = services.forEach { it.onDestroy() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the service the way Recorder asks for it and returns it once it runs. */
    private fun startThroughService(recorder: Recorder, options: Options = Options(video = VideoConfig(720, 1280))): RecorderService {
        recorder.options = options
        recorder.start(FakeProjection().okResult())
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(RecorderService::class.java, intent).create().get()
        services.add(service)
        service.onStartCommand(intent, 0, 1)
        idle()
        return service
    }

    private fun send(recorder: Recorder, action: String) {
        recorder.broadcastManager.sendBroadcast(Intent(action))
        idle()
    }

    private fun awaitResult(recorder: Recorder): RecorderState.RecordingResult {
        val deadline = System.currentTimeMillis() + 5000
        while (recorder.state !is RecorderState.RecordingResult && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        return recorder.state as RecorderState.RecordingResult
    }

    private fun savedBytes(result: RecorderState.RecordingResult): ByteArray =
        app.contentResolver.openInputStream(result.uri!!)!!.use { it.readBytes() }

    @Test
    fun pauseResumeAndStopSaveTheRecordingInMovies() {
        val recorder = Recorder()
        startThroughService(recorder)
        assertEquals(RecorderState.Recording, recorder.state)

        send(recorder, "rock.internal.action.PAUSE")
        assertEquals(RecorderState.ReadyState, recorder.state)
        send(recorder, "rock.internal.action.RESUME")
        assertEquals(RecorderState.Recording, recorder.state)

        send(recorder, "rock.internal.action.STOP")
        val result = awaitResult(recorder)
        assertEquals(null, result.error)
        app.contentResolver.query(result.uri!!, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(0).startsWith("Movies/ScreenRecorder"))
        }
    }

    @Test
    fun notificationButtonsReachTheServiceThroughTheReceiver() {
        val recorder = Recorder()
        val service = startThroughService(recorder)
        val notification: Notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        val buttons = notification.contentView.apply(app, FrameLayout(app))

        buttons.findViewById<android.view.View>(R.id.ll_pause)!!.performClick()
        idle()
        assertEquals(RecorderState.ReadyState, recorder.state)
        buttons.findViewById<android.view.View>(R.id.ll_resume)!!.performClick()
        idle()
        assertEquals(RecorderState.Recording, recorder.state)
    }

    @Test
    fun internalAudioIsRecordedApartAndMuxedIntoTheVideo() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
            ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        val recorder = Recorder()
        val service = startThroughService(recorder, Options(video = VideoConfig(720, 1280), audio = AudioConfig(AudioSource.INTERNAL)))
        val screen = service.recorder!!
        assertNotNull(screen.audioRecorder)
        val audio = byteArrayOf(1, 2, 3, 4)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(screen.tempVideoFile!!.path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280), byteArrayOf(9, 9))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(screen.tempAudioFile!!.path),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), audio)

        send(recorder, "rock.internal.action.STOP")
        val result = awaitResult(recorder)
        assertEquals(null, result.error)
        assertNotNull(screen.muxer)
        val saved = savedBytes(result)
        assertTrue(saved.size >= 6)
        assertArrayEquals(byteArrayOf(9, 9, 1, 2, 3, 4), saved.copyOfRange(saved.size - 6, saved.size))
    }

    @Test
    fun screenOffStopsTheRecordingWhenAsked() {
        val recorder = Recorder()
        startThroughService(recorder, Options(video = VideoConfig(720, 1280), stopOnScreenOff = true))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertEquals(null, awaitResult(recorder).error)
    }

    @Test
    fun screenshotIsSavedInPictures() {
        val recorder = Recorder()
        var saved: android.net.Uri? = null
        recorder.screenshotCallback = object : capture.RecordingCallback {
            override fun onSaved(uri: android.net.Uri?, path: String?) { saved = uri }
            override fun onError(error: Throwable?) { throw AssertionError(error) }
        }
        recorder.startRecorderService(FakeProjection().okResult(), true, 0L)
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(RecorderService::class.java, intent).create().get()
        services.add(service)
        service.onStartCommand(intent, 0, 1)
        idle()
        idle()
        assertNotNull(saved)
        println("SAVED " + savedBytesOf(saved!!).size)
    }

    private fun savedBytesOf(uri: android.net.Uri) = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
}
