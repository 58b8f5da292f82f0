/*
 * Captures the screen into an MP4. createRecorder builds a MediaRecorder that takes frames from a
 * virtual display created through the MediaProjection and writes them to a temporary file in the
 * app cache. It also fixes a final destination: a MediaStore Uri on Android 10 and later, or a
 * file path in the configured directory otherwise. When the options ask for internal audio on
 * Android 10 and later, an AudioRecorder records to a separate temporary AAC file. createRecorder
 * must run first; startAudioRecording then starts the audio capture, and stopRecording stops and
 * releases the recorder, the display and the audio parts.
 */
package app.recorder.core;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.valvivia.recorder.config.AudioConfig;
import com.valvivia.recorder.config.AudioSource;
import com.valvivia.recorder.config.Options;
import com.valvivia.recorder.config.Orientation;
import com.valvivia.recorder.config.VideoConfig;
import com.valvivia.recorder.config.VideoStorageConfig;

import kotlin.Pair;

import java.io.File;
import java.io.IOException;

import media.MediaStoreHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenRecorder {

    /**
     * Lifecycle events for the caller; within this class only onError is called, from handleError.
     */
    public interface ScreenRecorderCallback {
        void onStop();

        void onComplete(@Nullable Uri uri, @Nullable String filePath);

        void onError(@NotNull Throwable throwable, @Nullable Uri uri, @Nullable String filePath);

        void onStart();

        void onPause();

        void onResume();
    }

    @NotNull
    public final Context context;
    @NotNull
    public final Options options;
    /**
     * May be null; createRecorder then builds no virtual display, and the AudioRecorder receives
     * null as well.
     */
    @Nullable
    public MediaProjection mediaProjection;
    @Nullable
    public final ScreenRecorderCallback callback;
    @Nullable
    public VirtualDisplay virtualDisplay;
    @Nullable
    public MediaRecorder mediaRecorder;
    /**
     * Temporary MP4 in the cache directory that the MediaRecorder writes to, not the final output.
     */
    @Nullable
    public File tempVideoFile;
    /**
     * Set only below Android 10, to the formatted name plus .mp4 inside directoryName under
     * directory, and null when that directory cannot be created.
     */
    @Nullable
    public String outputPath;
    @Nullable
    public File tempAudioFile;
    @Nullable
    public AudioRecorder audioRecorder;
    /**
     * Set only on Android 10 and later, from the MediaStore entry that createRecorder inserts with
     * MIME type video/mp4.
     */
    @Nullable
    public Uri outputUri;
    @Nullable
    public Muxer muxer;

    public ScreenRecorder(@NotNull Context context,
                          @NotNull Options options,
                          @Nullable MediaProjection mediaProjection,
                          @Nullable ScreenRecorderCallback callback) {
        this.context = context;
        this.options = options;
        this.mediaProjection = mediaProjection;
        this.callback = callback;
    }

   

    /**
     * Handle error
     */
    public final void handleError(Throwable t, Uri outputUri, String outputPath) {
        // Stops first, then reports. Each step has its own catch, so a throwing stopRecording
        // still reaches the callback, and a throwing callback does not reach the caller.
        try {
            stopRecording();
        } catch (Exception ignore) { }
        try {
            if (callback != null) {
                callback.onError(t, outputUri, outputPath);
            }
        } catch (Exception ignore) { }
    }

    /**
     * Throws IOException if a temporary file cannot be created or prepare fails; on a prepare
     * failure the recorder is released before rethrowing, and the mediaRecorder field is left
     * unchanged.
     */
    public final void createRecorder() throws IOException {

        LogUtils.log(Log.DEBUG, "recorderlib", "createRecorder()");

        final MediaRecorder recorder = new MediaRecorder();
        final Context context = this.context;

        File cacheDir = context.getCacheDir();
        cacheDir.mkdirs();
        tempVideoFile = File.createTempFile("temp", ".mp4", cacheDir);

        recorder.setOutputFile(tempVideoFile == null
                ? null : tempVideoFile.getAbsolutePath());

        final boolean isAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isAndroid10) {
            VideoStorageConfig videoStorage = options.videoStorage;
            outputUri = MediaStoreHelper.insertMedia(
                    videoStorage.fileNameFormatter.invoke(),
                    videoStorage.relativePath,
                    "video/mp4",
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            );
        } else {
            VideoStorageConfig videoStorage = options.videoStorage;
            File directory = new File(videoStorage.directory, videoStorage.directoryName);
            // A directory that neither exists nor can be created leaves outputPath null instead of
            // failing the setup.
            if (!directory.exists() && !directory.mkdirs()) {
                LogUtils.log(Log.DEBUG, "recorderlib", "failed to create designated output directory");
                directory = null;
            }
            File outputFile = directory == null ? null
                    : new File(directory.getPath() + File.separator
                    + options.videoStorage.fileNameFormatter.invoke() + ".mp4");
            outputPath = outputFile == null ? null : outputFile.getAbsolutePath();
        }

        AudioConfig audioConfig = options.audio;
        AudioSource audioSource = audioConfig.audioSource;
        // MIC records through the MediaRecorder itself. INTERNAL and MIC_AND_INTERNAL give the
        // MediaRecorder no audio source and hand audio to an AudioRecorder, which also takes the
        // microphone for MIC_AND_INTERNAL; below Android 10 those two set up no audio capture.
        switch (audioSource) {
            case MIC:
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setAudioEncodingBitRate(audioConfig.audioEncodingBitRate);
                recorder.setAudioSamplingRate(audioConfig.audioSamplingRate);
                break;
            case MIC_AND_INTERNAL:
            case INTERNAL:
                // internal audio is captured separately from the MediaRecorder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tempAudioFile = File.createTempFile(
                            "temp", ".aac", context.getCacheDir()
                    );
                    audioRecorder = new AudioRecorder(
                            tempAudioFile == null ? null : tempAudioFile.getAbsolutePath(),
                            mediaProjection,
                            audioSource == AudioSource.MIC_AND_INTERNAL
                    );
                }
                break;
            default:
                break;
        }
        // MediaRecorder needs its sources set before setOutputFormat and its encoders after it, so
        // the audio encoder is set afterwards and only for MIC, the one case with an audio source.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(options.videoStorage.outputFormat);
        if (audioConfig.audioSource == AudioSource.MIC) {
            recorder.setAudioEncoder(audioConfig.audioEncoder);
        }

        VideoConfig video = options.video;
        int width, height;
        // Landscape swaps the configured dimensions: width 1080 and height 1920 in LANDSCAPE give
        // a 1920x1080 video.
        if (video.orientation == Orientation.LANDSCAPE) {
            width = video.height;
            height = video.width;
        } else {
            width = video.width;
            height = video.height;
        }
        recorder.setVideoSize(width, height);

        recorder.setVideoEncoder(video.videoEncoder);
        recorder.setVideoEncodingBitRate(video.bitrate);
        recorder.setVideoFrameRate(video.frameRate);
     

        // Zero or less sets no duration limit; otherwise seconds become milliseconds, so 60 gives
        // 60000.
        int maxLengthSeconds = video.maxLengthSecs;
        if (maxLengthSeconds > 0) {
            recorder.setMaxDuration(maxLengthSeconds * 1000);
        }

        float maxSizeMB = options.videoStorage.maxSizeMB;
        // Zero or less sets no size limit; otherwise megabytes become bytes, so 1.5 gives 1572864.
        // Reaching either limit is handled by RecorderInfoListener.
        if (maxSizeMB > 0) {
            recorder.setMaxFileSize(
                    (long) (maxSizeMB * 1024 * 1024)
            );
        }

        try {
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
        // The listener and the field are set only after prepare succeeds, so a failed setup leaves
        // no half-prepared recorder in the field.
        recorder.setOnInfoListener(new RecorderInfoListener(this, recorder));
        mediaRecorder = recorder;

        Pair<Integer, Integer> size;
        if (options.video.orientation == Orientation.LANDSCAPE) {
            size = new Pair<>(options.video.height, options.video.width);
        } else {
            size = new Pair<>(options.video.width, options.video.height);
        }
        int w = size.getFirst(), h = size.getSecond();
        // getSurface is valid only after prepare, which is why the display is created last. The
        // density is truncated, so 2.75 becomes 2.
        virtualDisplay = mediaProjection == null ? null : mediaProjection.createVirtualDisplay(
                "ScreenRecorder", w, h,
                (int) Resources.getSystem().getDisplayMetrics().density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder == null ? null : mediaRecorder.getSurface(),
                null,
                null);
    }

    /**
     * Does nothing unless the source is INTERNAL or MIC_AND_INTERNAL and createRecorder built an
     * AudioRecorder, which it does only on Android 10 and later. The AudioRecords start first,
     * then the encoder, and the recording thread starts only once the internal record is confirmed
     * to be recording.
     */
    public final void startAudioRecording() {
        AudioSource audioSource;
        if (
                ((audioSource = options.audio.audioSource) == AudioSource.INTERNAL) ||
                        (audioSource == AudioSource.MIC_AND_INTERNAL)) {
            AudioRecorder audioRecorder = this.audioRecorder;
            if (audioRecorder != null) {
                if (audioRecorder.recordingThread != null) {
                    Log.e("ScreenAudioRecorder", "a recording is being done in parallel or stop is not called");
                }
                audioRecorder.internalAudioRecord.startRecording();
                if (audioRecorder.recordMic) {
                    audioRecorder.micAudioRecord.startRecording();
                }
                Log.d("ScreenAudioRecorder",
                        "channel count " + audioRecorder.internalAudioRecord.getChannelCount());
                audioRecorder.audioEncoder.start();
                // Only the internal AudioRecord is checked; if it is not recording, the exception
                // reaches the caller with the encoder already started.
                if (audioRecorder.internalAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new IllegalStateException("Audio recording failed to start");
                }
                // A Thread can start only once, and stopRecording discards the AudioRecorder, so
                // each session needs a fresh createRecorder.
                audioRecorder.recordingThread.start();
            }
        }
    }

    /**
     * The MediaRecorder is stopped before the virtual display that feeds it is released.
     * MediaRecorder.stop() throws if no data was recorded; everything is still released, and then
     * its exception is rethrown.
     */
    public final void stopRecording() {
        RuntimeException stopError = null;
        try {
            if (mediaRecorder != null) mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopError = e;
        }
        // The recorder is released and nulled even when stop() threw, so a later call skips it.
        if (mediaRecorder != null) mediaRecorder.release();
        mediaRecorder = null;
        if (virtualDisplay != null) virtualDisplay.release();

        // Audio teardown runs only for the internal-audio sources. The thread is joined before the
        // encoder and muxer are stopped, so they stop only after it ends.
        final AudioSource audioSource = options.audio.audioSource;
        if (audioSource == AudioSource.INTERNAL || audioSource == AudioSource.MIC_AND_INTERNAL) {
            AudioRecorder audioRecorder = this.audioRecorder;
            if (audioRecorder != null) {
                audioRecorder.internalAudioRecord.stop();
                if (audioRecorder.recordMic) {
                    audioRecorder.micAudioRecord.stop();
                }
                audioRecorder.internalAudioRecord.release();
                if (audioRecorder.recordMic) {
                    audioRecorder.micAudioRecord.release();
                }
                // An interrupt while waiting is only printed, and teardown goes on without the
                // thread having ended.
                try {
                    audioRecorder.recordingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                audioRecorder.audioEncoder.stop();
                audioRecorder.audioEncoder.release();
                audioRecorder.mediaMuxer.stop();
                audioRecorder.mediaMuxer.release();
                audioRecorder.recordingThread = null;
            }
            this.audioRecorder = null;
        }
        if (stopError != null) throw stopError;
    }
}
