/*
 * Callback for an ffmpeg run: one of three endings, plus progress updates.
 */
package callback;

/** Hears how an ffmpeg run ends, and its progress in percent. */
public interface FFmpegCallback {
    void onCancel();

    void onError();

    void onSuccess();

    void onProgress(int progress, long eventTime);
}
