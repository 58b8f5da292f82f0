/*
 * Mutable orientation state shared with OrientationHelper, plus the nested VideoPlayer contract
 * for the player view: fullscreen state, its button and the two images it switches between.
 * Nothing here reacts to changes. setRequestedOrientation is the only method that acts, and it
 * passes straight to the activity.
 */
package player;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The orientation state of one player screen that OrientationHelper reads and updates, with the
 * activity whose orientation it requests.
 */
public class PlayerState {

    /**
     * The player view whose fullscreen button shows the enlarge or shrink image.
     */
    public abstract static class VideoPlayer {
        /** Whether the player is in fullscreen now. */
        public boolean currentIsFullscreen;

        /** Whether fullscreen follows the video's own (vertical) size instead of the sensor. */
        public abstract boolean isVerticalFullByVideoSize();

        public abstract ImageView getFullscreenButton();

        public abstract int getShrinkImageRes();

        public abstract int getEnlargeImageRes();
    }

    public final Activity activity;
    /**
     * Not final, so another player can be attached after construction.
     */
    public VideoPlayer videoPlayer;

    /** Follow the system auto-rotate setting. */
    public boolean rotateWithSystem = true;
    /** Rotate between the two landscapes only. */
    public boolean onlyRotateLandscape;
    public boolean locked;
    /** The user switched orientation by hand. */
    public boolean manualSwitch;
    public boolean landscapeReached;
    public boolean portraitReached;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    public int screenType;
    public int orientationFlag;

    public PlayerState(Activity activity, VideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    public void setRequestedOrientation(int requestedOrientation) {
        // The value is an ActivityInfo constant such as SCREEN_ORIENTATION_LANDSCAPE; nothing is
        // recorded here, so screenType is not changed by this call.
        activity.setRequestedOrientation(requestedOrientation);
    }
}
