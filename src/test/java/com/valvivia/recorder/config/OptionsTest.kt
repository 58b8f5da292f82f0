/*
 * Checks the default Options: timestamped file names of eight digits, an underscore and six
 * digits, the Movies/ScreenRecorder folder and muted audio. It also checks that
 * FormatUtils.formatDuration shows hours only from one hour on: 3725000 ms is 1 h 2 min 5 s, so
 * "01:02:05", while 65000 ms is "01:05".
 */
package com.valvivia.recorder.config

import app.media.FormatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptionsTest {

    @Test
    fun defaultOptionsNameFilesByTimeInTheAppFolders() {
        val options = Options()
        assertTrue(options.videoStorage.fileNameFormatter().matches(Regex("\\d{8}_\\d{6}")))
        assertTrue(options.imageStorage.fileNameFormatter().matches(Regex("\\d{8}_\\d{6}")))
        assertEquals("Movies/ScreenRecorder", options.videoStorage.relativePath)
        assertEquals(AudioSource.MUTE, options.audio.audioSource)
    }

    @Test
    fun durationsShowHoursOnlyFromOneHour() {
        assertEquals("01:02:05", FormatUtils.formatDuration(3725000))
        assertEquals("01:05", FormatUtils.formatDuration(65000))
    }
}
