@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valvivia.recorder

import android.os.Looper
import android.provider.MediaStore
import capture.RecorderState
import com.blankj.utilcode.util.Utils
import com.valvivia.recorder.config.Options
import com.valvivia.recorder.config.VideoConfig
import com.valvivia.recorder.internal.core.service.RecorderService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecorderServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<RecorderState>()

    @Before
    fun setUp() {
        Utils.init(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the service the way Recorder asks for it and returns it once it runs. */
    private fun startThroughService(recorder: Recorder): RecorderService {
        recorder.stateListener = { states.add(it) }
        if (recorder.options.video.width == -1) recorder.options = Options(video = VideoConfig(720, 1280))
        recorder.start(FakeProjection().okResult())
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(RecorderService::class.java, intent).create().get()
        service.onStartCommand(intent, 0, 1)
        idle()
        return service
    }

    private fun send(recorder: Recorder, action: String) {
        recorder.broadcastManager.sendBroadcast(android.content.Intent(action))
        idle()
    }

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
        val deadline = System.currentTimeMillis() + 5000
        while (recorder.state !is RecorderState.RecordingResult && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        val result = recorder.state as RecorderState.RecordingResult
        assertEquals(null, result.error)
        assertNotNull(result.uri)
        app.contentResolver.query(result.uri!!, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(0).startsWith("Movies/ScreenRecorder"))
        }
    }
}
