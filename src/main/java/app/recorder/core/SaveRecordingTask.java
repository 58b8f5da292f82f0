/*
 * Runs on a ThreadUtils background thread, and its only state is the ScreenRecorder it was given.
 * It reads the recorder's options, temp files and output targets, and updates tempVideoFile when
 * muxing succeeds. On completion it routes the result to the recorder's callback or to
 * handleError. Order inside doInBackground matters, because both copy branches use whatever
 * tempVideoFile points to at that moment.
 */
package app.recorder.core;

import android.content.ContentResolver;
import android.media.MediaMuxer;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.valvivia.recorder.config.AudioSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Saves a finished recording: muxes in separately captured audio if needed, writes the video to
 * the output Uri or path, then deletes the temp files. doInBackground() returns null on success or the caught
 * exception, which onSuccess() receives.
 */
public final class SaveRecordingTask extends ThreadUtils.SimpleTask<Object> {

    public final ScreenRecorder recorder;

    @Override
    public Object doInBackground() {
        try {
            ContentResolver contentResolver = recorder.context.getContentResolver();

            // With internal audio the separately recorded audio is muxed into the video first
            if (recorder.options.audio.audioSource == AudioSource.INTERNAL
                    || recorder.options.audio.audioSource == AudioSource.MIC_AND_INTERNAL) {
                // A mux failure is only logged, and the unmuxed video is still copied to the
                // output. tempVideoFile is replaced by the muxed file only after mux() returns.
                try {
                    LogUtils.log(Log.DEBUG, "recorderlib", "muxing recording");
                    final File muxedFile = File.createTempFile(
                            "temp", ".mp4", recorder.context.getCacheDir());
                    Muxer muxer = new Muxer(MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4, muxedFile.getAbsolutePath(), new String[]{
                            recorder.tempVideoFile == null ? null : recorder.tempVideoFile.getAbsolutePath(),
                            recorder.tempAudioFile == null ? null : recorder.tempAudioFile.getAbsolutePath()});
                    recorder.muxer = muxer;
                    muxer.mux();
                    if (recorder.tempVideoFile != null) recorder.tempVideoFile.delete();
                    recorder.tempVideoFile = muxedFile;
                } catch (IOException muxEx) {
                    LogUtils.log(Log.ERROR, "recorderlib", "muxing recording " + muxEx.getMessage());
                    muxEx.printStackTrace();
                }
            }

            // Writing through the Uri uses java.nio.file.Files, which exists from API 26 (O).
            // Without a Uri, or on older versions, the file is copied to outputPath instead. Mode
            // "w" opens the Uri for writing.
            if (recorder.outputUri != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try (OutputStream os = contentResolver.openOutputStream(recorder.outputUri, "w")) {
                    assert null != recorder.tempVideoFile;
                    Files.copy(recorder.tempVideoFile.toPath(), os);
                }
            } else {
                // When src resolves to null nothing is copied, but the scan request for outputPath
                // still runs.
                String pathNeedsToMove = recorder.tempVideoFile == null ? null : recorder.tempVideoFile.getAbsolutePath();
                String outputPath = recorder.outputPath;
                File src = FileUtils.getFileByPath(pathNeedsToMove);
                File dst = FileUtils.getFileByPath(outputPath);
                if (src != null) {
                    if (src.isDirectory()) {
                        FileUtils.copy(src, dst);
                    } else {
                        FileUtils.copy(src, dst);
                    }
                }
                FileUtils.notifySystemToScan(FileUtils.getFileByPath(recorder.outputPath));
            }
            // Temp files are deleted only after the copy succeeds. An exception before this point
            // returns early and leaves them on disk.
            if (recorder.tempAudioFile != null) recorder.tempAudioFile.delete();
            if (recorder.tempVideoFile != null) recorder.tempVideoFile.delete();
        } catch (Exception e) {
            LogUtils.log(Log.ERROR, "recorderlib", e);
            return e;
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast holds because doInBackground() returns only null or an Exception.
        Throwable error = (Throwable) result;
        if (null == error) {
            if (recorder.callback != null) {
                recorder.callback.onComplete(recorder.outputUri, recorder.outputPath);
            }
        } else {
            // Failures go to the recorder's handleError with the same output Uri and path that
            // onComplete would have received.
            recorder.handleError(error, recorder.outputUri, recorder.outputPath);
        }
    }

    public SaveRecordingTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }
}
