/*
 * Fills an OptionsHolder with video, audio and countdown settings from five strings given at
 * construction. invoke first lets VideoConfigurer fill a fresh VideoOptions and copies its fields
 * into a VideoConfig. It then lets AudioSourceConfig fill a fresh AudioOptions and builds an
 * AudioConfig from it, and finally reads the countdown preference.
 */
package recorder;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.recorder.config.AudioConfig;
import com.valvivia.recorder.config.VideoConfig;

import options.AudioOptions;
import options.OptionsHolder;
import options.VideoOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecorderOptionsConfig extends Lambda implements Function1 {
    public final String audioSource;
    public final String videoFps;
    public final String orientation;
    public final String videoBitrate;
    public final String videoSize;

    public RecorderOptionsConfig(String videoSize, String videoFps, String videoBitrate, String orientation, String audioSource) {
        super(1);
        this.videoSize = videoSize;
        this.videoFps = videoFps;
        this.videoBitrate = videoBitrate;
        this.orientation = orientation;
        this.audioSource = audioSource;
    }

    @Override  
    public Object invoke(Object obj) {
        // The cast throws ClassCastException for any argument that is not an OptionsHolder, and
        // the null check rejects null.
        OptionsHolder options = (OptionsHolder) obj;
        Intrinsics.checkNotNullParameter(options, "$this$options");
        // Each call builds new option objects, so repeated invokes share no option state.
        VideoConfigurer videoConfigurer = new VideoConfigurer(videoSize, videoFps, videoBitrate, orientation);
        Intrinsics.checkNotNullParameter(videoConfigurer, "config");
        VideoOptions videoOptions = new VideoOptions();
        videoConfigurer.invoke(videoOptions);
        // Every VideoConfig field is read from VideoOptions after VideoConfigurer has run. Any
        // field it leaves alone keeps its VideoOptions default.
        options.videoConfig = new VideoConfig(videoOptions.width, videoOptions.height, videoOptions.videoEncoder, videoOptions.bitrate, videoOptions.frameRate, videoOptions.maxLengthSecs, videoOptions.orientation);
        AudioSourceConfig audioSourceConfig = new AudioSourceConfig(this.audioSource);
        Intrinsics.checkNotNullParameter(audioSourceConfig, "config");
        AudioOptions audioOptions = new AudioOptions();
        audioSourceConfig.invoke(audioOptions);
        // AudioSourceConfig sets only audioSource, so bitrate, sampling rate and encoder here keep
        // whatever values AudioOptions starts with.
        options.audioConfig = new AudioConfig(audioOptions.audioSource, audioOptions.audioEncodingBitRate, audioOptions.audioSamplingRate, audioOptions.audioEncoder);
        // A three second countdown when the user enabled it in the settings
        options.countDownMillis = PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).getBoolean(StringUtils.getString(R.string.key_countdown_before_record), false) ? 3000L : 0L;
        return Unit.INSTANCE;
    }
}
