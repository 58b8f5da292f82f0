/*
 * Turns device orientation readings into requested screen orientations for a video player and
 * keeps all its state in a shared PlayerState. Each reading falls into portrait, landscape or
 * reverse landscape, and screenType records the current one as 0, 1 or 2. For example, 10 or 340
 * is portrait, 270 is landscape, 45 is reverse landscape, and 150 or 320 change nothing. While
 * manualSwitch is set, a reading only confirms the user's switch. Otherwise, a change of range
 * requests the matching orientation and updates the fullscreen button icon.
 */
package player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {

    public final Context context;
    public final PlayerState state;

    /**
     * The listener runs on context; system settings are read through settingsContext.
     */
    public OrientationHelper(PlayerState state,Context context,Context settingsContext) {
        super(context);
        this.state = state;
        this.context = settingsContext;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onOrientationChanged(int orientation) {
        // With system auto-rotate off, rotation is still skipped when rotateWithSystem is set,
        // unless onlyRotateLandscape is set and screenType is not 0.
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            if (state.rotateWithSystem && (!state.onlyRotateLandscape || state.screenType == 0))
                return;
        }

        if(state.videoPlayer!=null&&state.videoPlayer.isVerticalFullByVideoSize())
        {
            return;
        }
        if(state.locked)
        {
            return;
        }
        // Portrait: 0..30 or from 330
        if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {

            // After a manual switch away from portrait, a portrait reading is ignored until a
            // landscape reading has been seen. A reading that passes marks portrait as reached and
            // ends the manual switch without requesting any orientation.
            if (state.manualSwitch) {
                if (state.screenType > 0 && !state.landscapeReached) {
                    return;
                }
                state.portraitReached = true;
                state.manualSwitch = false;
                state.screenType = 0;
            } else {
                if(state.screenType <= 0) {
                    return;
                }

                // With onlyRotateLandscape set, no portrait request is made; only manualSwitch is
                // cleared.
                if (!state.onlyRotateLandscape) {
                    state.orientationFlag = 1;
                    state.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (state.videoPlayer.getFullscreenButton() != null) {
                        state.videoPlayer.getFullscreenButton().setImageResource(state.videoPlayer.currentIsFullscreen ? state.videoPlayer.getShrinkImageRes() : state.videoPlayer.getEnlargeImageRes());
                    }

                    state.screenType = 0;
                }
                state.manualSwitch = false;
            }

        // Landscape: 230..310
        } else if (orientation >= 230 && orientation <= 310) {
            // During a manual switch, a landscape reading is ignored unless the screen is already
            // landscape or a portrait reading has been seen. Both landscape branches set
            // landscapeReached.
            if (state.manualSwitch) {
                if (state.screenType != 1 && !state.portraitReached) {
                    return;
                }

                state.landscapeReached = true;
                state.manualSwitch = false;
                state.screenType = 1;
            } else {
                if (state.screenType == 1) {
                    return;
                }
                // orientationFlag is 0 for both landscape requests and 1 for the portrait request.
                state.orientationFlag = 0;
                state.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (state.videoPlayer.getFullscreenButton() != null) {
                    state.videoPlayer.getFullscreenButton().setImageResource(state.videoPlayer.getShrinkImageRes());
                }
                state.screenType = 1;
                state.manualSwitch = false;
            }
        // Reverse landscape: between 30 and 95
        } else if (orientation > 30 && orientation < 95) {
            if (state.manualSwitch) {
                if (state.screenType != 2 && !state.portraitReached) {
                    return;
                }

                state.landscapeReached = true;
                state.manualSwitch = false;
                state.screenType = 2;
            } else {
                if (state.screenType == 2) {
                    return;
                }

                state.orientationFlag = 0;
                state.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                if (state.videoPlayer.getFullscreenButton() != null) {
                    state.videoPlayer.getFullscreenButton().setImageResource(state.videoPlayer.getShrinkImageRes());
                }

                state.screenType = 2;
                state.manualSwitch = false;
            }
        }
    }
}
