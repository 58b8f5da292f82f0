/*
 * Makes registering an AudioPolicy succeed under Robolectric. The policy is marked registered and
 * SUCCESS is returned, so internal audio capture can start in RecorderJobsTest.
 */
package com.valvivia.recorder;

import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Stands for the audio server, which accepts the playback-capture policy a projection asks for. */
@Implements(AudioManager.class)
public class PlaybackCaptureShadow extends ShadowAudioManager {
    @Implementation
    protected static int registerAudioPolicyStatic(AudioPolicy policy) {
        policy.setRegistration("playback-capture");
        return AudioManager.SUCCESS;
    }
}
