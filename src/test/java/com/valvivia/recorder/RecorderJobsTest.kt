/*
 * Runs the recorder end to end under Robolectric, with shadows for the projected screen, its
 * pixels and the audio policy. A test either opens PermissionBridgeActivity and answers its
 * consent request with a FakeProjection, or calls Recorder.start directly. It then builds the
 * RecorderService that was started and drives it through local broadcasts or notification buttons.
 * RecorderHolder is global, so setUp resets it before each test. The callback collects results, a
 * receiver collects state broadcasts in heard, and tearDown destroys every service that was built.
 * The suppression lets the tests read members such as service.options and recorder fields that are
 * not visible outside their module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valvivia.recorder

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.media.MediaFormat
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.dialog.PermissionDialog
import capture.RecorderState
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.PermissionBridgeActivity
import com.valvivia.recorder.config.AudioSource
import com.valvivia.recorder.config.Options
import com.valvivia.recorder.config.Orientation
import com.valvivia.recorder.config.VideoConfig
import com.valvivia.recorder.config.VideoStorageConfig
import com.valvivia.recorder.internal.core.service.RecorderService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import recorder.RecorderCallback
import recorder.RecorderHolder

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenShadow::class, ScreenImageShadow::class, PlaybackCaptureShadow::class])
class RecorderJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val services = mutableListOf<RecorderService>()
    /**
     * Each onResult call as (resultType, uri, path): type 1 for a recording and type 2 for a
     * screenshot in these tests.
     */
    private val results = mutableListOf<Triple<Int, Uri?, String?>>()
    /**
     * Short names of the state broadcasts in arrival order, such as DELAY, RECORDING, PAUSED, IDLE
     * or screenshot_fail.
     */
    private val heard = mutableListOf<String>()

    @Before
    fun setUp() {
        // One LocalBroadcastManager per app: drop the one an earlier test's app left behind.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Utils.init(app)
        // RecorderHolder outlives a single test, so the recorder, the last state and the callback
        // are replaced each time.
        RecorderHolder.recorder = null
        RecorderHolder.lastState = RecorderState.RecordingResult()
        RecorderHolder.callback = object : RecorderCallback {
            override fun onStart() {}
            override fun onPause() {}
            override fun onResume() {}
            override fun onError(code: Int, message: String) {}
            override fun onResult(resultType: Int, uri: Uri?, path: String?) {
                results.add(Triple(resultType, uri, path))
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // Only the text after the last dot is kept, so rock.internal.state.DELAY is recorded
            // as DELAY.
            override fun onReceive(context: Context?, intent: Intent) { heard.add(intent.action!!.substringAfterLast('.')) }
        }, IntentFilter().apply { listOf("DELAY", "RECORDING", "PAUSED", "IDLE", "screenshot_fail").forEach { addAction("rock.internal.state.$it") } })
        // The microphone permission is granted up front, so setting audio source "1" (MIC) does
        // not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Baseline settings: 720x1280 at 30 fps, 4000000 bit/s, orientation "1", audio "1" and no
        // countdown. Tests that need other values call settings again.
        settings("720x1280", "30", "4000000", "1", "1", false)
    }

    @After
    fun tearDown() = services.forEach { it.onDestroy() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes the preferences as strings under the app's setting keys. commit() stores them
     * synchronously, so the bridge reads them when it starts.
     */
    private fun settings(size: String, fps: String, bitrate: String, orientation: String, audio: String, countdown: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.key_video_resolution), size)
            .putString(app.getString(R.string.key_video_fps), fps)
            .putString(app.getString(R.string.key_video_bitrate), bitrate)
            .putString(app.getString(R.string.key_screen_orientation), orientation)
            .putString(app.getString(R.string.key_record_audio), audio)
            .putBoolean(app.getString(R.string.key_countdown_before_record), countdown)
            .commit()
    }

    /** Opens the bridge page as the record button does, answers the capture consent, runs the service. */
    private fun launchBridge(type: String): RecorderService {
        val intent = Intent(app, PermissionBridgeActivity::class.java).putExtra("type", type).putExtra("shotDelayTime", 0L)
        val bridge = Robolectric.buildActivity(PermissionBridgeActivity::class.java, intent).setup().get()
        // The bridge has asked for screen capture consent, and answering that request with OK and
        // a fake projection makes it start the service.
        val request = shadowOf(bridge).nextStartedActivityForResult
        shadowOf(bridge).receiveResult(request.intent, Activity.RESULT_OK, FakeProjection().consent())
        return runStartedService()
    }

    /** Starts the service as Recorder.start does, with the given options. */
    private fun startService(options: Options): RecorderService {
        // Skips the bridge and preferences: the options are set on a fresh Recorder, which is also
        // put into RecorderHolder for send and awaitResult.
        val recorder = Recorder()
        RecorderHolder.recorder = recorder
        recorder.options = options
        recorder.start(FakeProjection().okResult())
        return runStartedService()
    }

    /** Creates the service the app last started and hands it its start command. */
    private fun runStartedService(): RecorderService {
        // Robolectric only records startService calls, so the test builds the service itself and
        // hands it the recorded intent.
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(RecorderService::class.java, start).create().get()
        // Kept so that tearDown destroys it.
        services.add(service)
        service.onStartCommand(start, 0, 1)
        // Runs the work the start command posted to the main looper.
        idle()
        return service
    }

    /**
     * Counts the default display plus any virtual displays still open, so 1 means every virtual
     * display was released.
     */
    private fun displayCount() = app.getSystemService(DisplayManager::class.java).displays.size

    private fun send(action: String) {
        RecorderHolder.recorder!!.broadcastManager.sendBroadcast(Intent(action))
        idle()
    }

    /**
     * Polls for up to 5000 ms, sleeping 10 ms and idling the main looper between checks, so work
     * that finishes on other threads and posts back can complete. If the deadline passes, the
     * final cast fails.
     */
    private fun awaitResult(): RecorderState.RecordingResult {
        val deadline = System.currentTimeMillis() + 5000
        while (RecorderHolder.recorder!!.state !is RecorderState.RecordingResult && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        return RecorderHolder.recorder!!.state as RecorderState.RecordingResult
    }

    /**
     * Reads the saved row's RELATIVE_PATH so a test can check which media folder the file went to.
     */
    private fun relativePath(uri: Uri): String =
        app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            it.getString(0)
        }

    @Test
    fun recordButtonStartsWithTheSettingsAfterTheCountdown() {
        // Orientation "2", audio "1" and countdown on: the test expects LANDSCAPE, MIC and a start
        // delay of 3000 ms.
        settings("720x1280", "30", "4000000", "2", "1", true)
        // The property is cleared in finally, so later tests keep Robolectric's default timer.
        System.setProperty("robolectric.useRealCountDownTimer", "true")
        try {
            val service = launchBridge("extra_key_record")
            // Each one-second step lets one countdown tick fire: three DELAY broadcasts, then
            // RECORDING once the 3000 ms have passed.
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
            assertEquals(listOf("DELAY", "DELAY", "DELAY", "RECORDING"), heard)
            assertEquals(RecorderState.Recording, RecorderHolder.recorder!!.state)
            assertEquals(VideoConfig(720, 1280, bitrate = 4000000, frameRate = 30, orientation = Orientation.LANDSCAPE), service.options.video)
            assertEquals(AudioSource.MIC, service.options.audio.audioSource)
            assertEquals(3000L, service.options.startDelayMs)
        } finally {
            System.clearProperty("robolectric.useRealCountDownTimer")
        }
    }

    @Test
    fun unsetResolutionRecordsTheScreenSize() {
        // With no resolution stored, the video size falls back to the display metrics.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(app.getString(R.string.key_video_resolution)).commit()
        val video = launchBridge("extra_key_record").options.video
        val screen = app.resources.displayMetrics
        assertEquals(Pair(screen.widthPixels, screen.heightPixels), Pair(video.width, video.height))
    }

    @Test
    fun refusedConsentAsksAgainThroughTheDialog() {
        val intent = Intent(app, PermissionBridgeActivity::class.java).putExtra("type", "extra_key_record")
        val bridge = Robolectric.buildActivity(PermissionBridgeActivity::class.java, intent).setup().get()
        val request = shadowOf(bridge).nextStartedActivityForResult
        // A cancelled consent starts no service and shows PermissionDialog. Its settings entry
        // then asks for consent again, and an OK answer starts the service.
        shadowOf(bridge).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(app).nextStartedService)
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        dialog.findViewById<View>(R.id.permission_settings_tv)!!.performClick()
        val again = shadowOf(bridge).nextStartedActivityForResult
        shadowOf(bridge).receiveResult(again.intent, Activity.RESULT_OK, FakeProjection().consent())
        assertNotNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun pauseAndResumeActions() {
        launchBridge("extra_key_record")
        send("rock.internal.action.PAUSE")
        assertEquals(RecorderState.Paused, RecorderHolder.recorder!!.state)
        send("rock.internal.action.RESUME")
        assertEquals(RecorderState.Recording, RecorderHolder.recorder!!.state)
        // The broadcasts arrive in the same order as the state changes.
        assertEquals(listOf("RECORDING", "PAUSED", "RECORDING"), heard)
    }

    @Test
    fun stopSavesTheRecordingInMoviesAndReportsIt() {
        launchBridge("extra_key_record")
        send("rock.internal.action.STOP")
        val result = awaitResult()
        assertNull(result.error)
        // A saved recording reports type 1 with its MediaStore uri and a null path.
        assertEquals(listOf(Triple(1, result.uri, null)), results)
        // Matches the default video relativePath that OptionsTest checks.
        assertTrue(relativePath(result.uri!!).startsWith("Movies/ScreenRecorder"))
    }

    @Test
    fun screenshotIsSavedInPicturesAndReported() {
        launchBridge("extra_key_shot")
        idle()
        assertEquals(1, results.size)
        val (type, uri, _) = results[0]
        // Type 2 is the screenshot.
        assertEquals(2, type)
        assertTrue(relativePath(uri!!).startsWith("Pictures/ScreenRecorder"))
        // The bytes come from the red frame that ScreenShadow draws, so a non-empty file shows
        // that frame was saved.
        assertTrue(app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun notificationButtonsReachTheServiceThroughTheReceiver() {
        val service = launchBridge("extra_key_record")
        val notification = shadowOf(service).lastForegroundNotification
        // The notification's RemoteViews are inflated into a FrameLayout so their buttons can be
        // clicked. Each click goes through its PendingIntent to the service's receiver.
        val buttons = notification.contentView.apply(app, FrameLayout(app))
        buttons.findViewById<View>(R.id.ll_pause)!!.performClick()
        idle()
        assertEquals(RecorderState.Paused, RecorderHolder.recorder!!.state)
        buttons.findViewById<View>(R.id.ll_stop)!!.performClick()
        idle()
        assertNull(awaitResult().error)
        // After stopping, the snapshot button opens the bridge again, with type extra_key_shot.
        buttons.findViewById<View>(R.id.ll_snapshot)!!.performClick()
        idle()
        val shot = shadowOf(app).nextStartedActivity
        assertEquals(PermissionBridgeActivity::class.java.name, shot.component!!.className)
        assertEquals("extra_key_shot", shot.getStringExtra("type"))
    }

    @Test
    fun internalAudioIsRecordedApartAndMuxedIntoTheVideo() {
        // Audio "2" makes the service record internal audio with its own audioRecorder, apart from
        // the video.
        settings("720x1280", "30", "4000000", "0", "2", false)
        // The registered AAC encoder copies its input straight to its output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
            ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        val screen = launchBridge("extra_key_record").recorder!!
        assertNotNull(screen.audioRecorder)
        // Each temp file gets one track: the video sample is bytes 9, 9 and the audio sample is
        // bytes 1, 2, 3, 4.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(screen.tempVideoFile!!.path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280), byteArrayOf(9, 9))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(screen.tempAudioFile!!.path),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), byteArrayOf(1, 2, 3, 4))

        send("rock.internal.action.STOP")
        val result = awaitResult()
        assertNull(result.error)
        assertNotNull(screen.muxer)
        val saved = app.contentResolver.openInputStream(result.uri!!)!!.use { it.readBytes() }
        // The last six bytes of the saved file must be the video sample followed by the audio
        // sample, which shows both tracks were muxed into it.
        assertArrayEquals(byteArrayOf(9, 9, 1, 2, 3, 4), saved.copyOfRange(saved.size - 6, saved.size))
    }

    @Test
    fun screenOffStopsTheRecordingWhenAsked() {
        // stopOnScreenOff is set, so the system's screen-off broadcast alone must end and save the
        // recording.
        startService(Options(video = VideoConfig(720, 1280), stopOnScreenOff = true))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertNull(awaitResult().error)
    }

    @Test
    fun resumeAfterASavedRecordingRecordsTheScreenAgain() {
        val service = launchBridge("extra_key_record")
        send("rock.internal.action.STOP")
        assertNull(awaitResult().error)
        // RESUME after a saved recording starts a new capture, with a fresh virtual display,
        // instead of being ignored.
        send("rock.internal.action.RESUME")
        assertEquals(RecorderState.Recording, service.state)
        assertNotNull(service.recorder!!.virtualDisplay)
    }

    @Test
    @Config(shadows = [FailingEncoderShadow::class])
    fun encoderFailingToStartIsReportedAndReleased() {
        launchBridge("extra_key_record")
        assertEquals("start failed", awaitResult().error!!.message)
        // Even though start failed, the virtual display was released.
        assertEquals(1, displayCount())
    }

    @Test
    fun approachingTheMaxFileSizeKeepsRecording() {
        val service = startService(Options(video = VideoConfig(720, 1280), videoStorage = VideoStorageConfig(maxSizeMB = 100f)))
        val media = service.recorder!!.mediaRecorder!!
        // The approaching-limit warning is delivered as the platform would, and the recorder must
        // leave MediaRecorder recording.
        shadowOf(media).infoListener.onInfo(media, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING, 0)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(media).state)
    }

    @Test
    fun screenshotWithNoMediaEntryReleasesTheScreenAndFails() {
        // With inserts refused, the screenshot has no row to write to: the only broadcast is
        // screenshot_fail, the display is released and no result is reported.
        RefusingMediaStore.install()
        launchBridge("extra_key_shot")
        idle()
        assertEquals(listOf("screenshot_fail"), heard)
        assertEquals(1, displayCount())
        assertTrue(results.isEmpty())
    }
}
