/*
 * Makes MediaRecorder.start and stop both throw under Robolectric. A test turns this on with
 * @Config(shadows) to check that a start failure is reported and the display is released.
 */
package com.valvivia.recorder;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Stands for a device whose encoder fails to start: start() throws, and stop() too, as no data was recorded. */
@Implements(MediaRecorder.class)
public class FailingEncoderShadow extends ShadowMediaRecorder {
    @Implementation
    protected void start() {
        // RecorderJobsTest compares the error's message with this exact text.
        throw new IllegalStateException("start failed");
    }

    @Implementation
    protected void stop() {
        throw new RuntimeException("stop failed.");
    }
}
