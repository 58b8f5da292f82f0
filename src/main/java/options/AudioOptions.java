/*
 * Public fields changed in place with no checks. audioSource starts at MUTE, and the encoder
 * settings default to HE-AAC at 44100 Hz with a bit rate of 196000.
 */
package options;

import android.media.MediaRecorder;

import com.valvivia.recorder.config.AudioSource;

/** Mutable audio settings, filled before an AudioConfig is built from them; AudioConfig's defaults. */
public final class AudioOptions {
    public AudioSource audioSource = AudioSource.MUTE;
    public int audioEncodingBitRate = 196 * 1000;
    public int audioSamplingRate = 44100;
    public int audioEncoder = MediaRecorder.AudioEncoder.HE_AAC;
}
