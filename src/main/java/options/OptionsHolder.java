/*
 * Plain holder whose fields are replaced or changed in place as settings are applied; it neither
 * checks nor combines them. With countDownMillis left at 0, recording starts without delay.
 */
package options;

import com.valvivia.recorder.config.AudioConfig;
import com.valvivia.recorder.config.ImageStorageConfig;
import com.valvivia.recorder.config.NotificationConfig;
import com.valvivia.recorder.config.VideoConfig;
import com.valvivia.recorder.config.VideoStorageConfig;

/**
 * The parts of a recorder Options while they are being filled from the settings; each starts
 * with its defaults. countDownMillis is the delay before a recording starts.
 */
public final class OptionsHolder {
    public VideoConfig videoConfig = new VideoConfig();
    public AudioConfig audioConfig = new AudioConfig();
    public VideoStorageConfig videoStorage = new VideoStorageConfig();
    public ImageStorageConfig imageStorage = new ImageStorageConfig();
    public NotificationConfig notification = new NotificationConfig();
    public long countDownMillis = 0L;
}
