/*
 * Public fields changed in place with no checks. Defaults are H.264 at 60 frames per second with a
 * bitrate of 8 * 1000000, which is 8000000, orientation AUTO and maxLengthSecs 0.
 */
package options;

import android.media.MediaRecorder;

import com.valvivia.recorder.config.Orientation;

/** Mutable video settings, filled before a VideoConfig is built from them; VideoConfig's defaults. */
public final class VideoOptions {
    public int width = -1;
    public int height = -1;
    public int videoEncoder = MediaRecorder.VideoEncoder.H264;
    public int bitrate = 8 * 1000000;
    public int frameRate = 60;
    public int maxLengthSecs = 0;
    public Orientation orientation = Orientation.AUTO;
}
