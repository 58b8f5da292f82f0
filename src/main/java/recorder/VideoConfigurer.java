/*
 * Extends Kotlin's Lambda with arity 1, so it can stand in for a VideoOptions.() -> Unit. invoke
 * copies each non-null setting into its field and leaves null ones at the defaults. A needed
 * integer that does not parse throws NumberFormatException, keeping fields already set.
 */
package recorder;

import com.valvivia.recorder.config.Orientation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import options.VideoOptions;

/**
 * Function applied to a VideoOptions receiver. It takes the stored video settings in the order
 * PermissionBridgeActivity reads them: resolution ("WIDTHxHEIGHT"), frame rate, bitrate in bits
 * per second, and orientation ("0" auto, "1" portrait, "2" landscape). An unset value keeps the
 * default; a width or height of -1 is later taken from the screen.
 */
public final class VideoConfigurer extends Lambda implements Function1 {
    public final String resolution;
    public final String fps;
    public final String bitrate;
    public final String orientation;

    public VideoConfigurer(String resolution, String fps, String bitrate, String orientation) {
        super(1);
        this.resolution = resolution;
        this.fps = fps;
        this.bitrate = bitrate;
        this.orientation = orientation;
    }

    @Override
    public Object invoke(Object obj) {
        VideoOptions video = (VideoOptions) obj;
        // The cast lets a null through, so this is where a null receiver fails, with an exception
        // naming $this$video.
        Intrinsics.checkNotNullParameter(video, "$this$video");
        if (resolution != null) {
            // "1280x720" gives width 1280 and height 720, and the parts are trimmed, so "1280 x
            // 720" works too; "1280" alone gives width 1280 and height -1.
            String[] size = resolution.split("x");
            video.width = Integer.parseInt(size[0].trim());
            video.height = size.length > 1 ? Integer.parseInt(size[1].trim()) : -1;
        }
        if (fps != null) {
            video.frameRate = Integer.parseInt(fps.trim());
        }
        if (bitrate != null) {
            video.bitrate = Integer.parseInt(bitrate.trim());
        }
        if (orientation != null) {
            // Any value other than "1" and "2" selects AUTO.
            switch (orientation) {
                case "1":
                    video.orientation = Orientation.PORTRAIT;
                    break;
                case "2":
                    video.orientation = Orientation.LANDSCAPE;
                    break;
                default:
                    video.orientation = Orientation.AUTO;
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
