/*
 * Tracks whether the float window is idle or showing the recording timer, and updates that
 * window's logo and time views to match. Each method looks up the untagged float window's view
 * afresh through FloatWindowManager and leaves the views untouched when there is none, so state
 * can still change before the window exists. showIdle and showTimer set state. updateRecording
 * reads state and chooses between the launcher logo, the timer layout and the recording icon.
 */
package app.overlay;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivia.dev.screen.recorder.R;

import org.jetbrains.annotations.NotNull;

import floatconfig.FloatConfig;
import floatmanager.FloatWindowEntry;
import floatmanager.FloatWindowManager;
import app.media.FormatUtils;

public final class RecordingIndicator {
    /**
     * STATE_IDLE (1) while idle and 2 once showTimer runs; FloatLayoutInitializer subtracts 1 from
     * this value to choose its menu mode.
     */
    public int state;

    @NotNull
    public final AlphaAnimation blinkAnimation;

    {
        // Fades from opaque to transparent over 500 ms, then reverses, repeating until the
        // animation is cleared.
        blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        // STATE_IDLE is a compile-time constant, so it already equals 1 here even though it is
        // declared at the end of the class.
        state = STATE_IDLE;
    }

    public final View getFloatView() {
        FloatConfig config;
        FloatWindowEntry entry = FloatWindowManager.INSTANCE.findEntry(null);
        if (entry == null) {
            config = null;
        } else {
            config = entry.config;
        }
        // Null when no untagged float window is registered, or when its config holds no view yet.
        if (config == null) return null;
        return config.view;
    }

    public final void showIdle() {
        state = STATE_IDLE;
        View view = getFloatView();
        if (view != null) {
            ImageView logoView = view.findViewById(R.id.iv_logo);
            if (logoView != null) {
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(R.mipmap.ic_launcher_round);
            }
        }

        FrameLayout layout;
        if (view == null) {
            layout = null;
        } else {
            layout = view.findViewById(R.id.time_layout);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (view != null) {
            TextView timeView = view.findViewById(R.id.tv_time);
            if (timeView != null) {
                // Clears any animation left on the time text.
                timeView.clearAnimation();
            }
        }
    }

    public final void showTimer() {
        state = 2;

        View view = getFloatView();

        ImageView logoView = null;
        if (view == null) {
            logoView = null;
        } else {
            logoView = view.findViewById(R.id.iv_logo);
        }
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }

        FrameLayout layout = null;
        if (view != null) {
            layout = view.findViewById(R.id.time_layout);
        }
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            TextView timeView = view.findViewById(R.id.tv_time);
            if (timeView != null) {
                // Shows the formatted zero duration, so a new recording's display starts from
                // zero.
                timeView.setText(FormatUtils.formatDuration(0L));
                timeView.clearAnimation();
            }
        }
    }

    public final void updateRecording(boolean isTicking) {
        final View view = getFloatView();
        // In idle state isTicking is ignored: the launcher logo is shown and the time layout is
        // hidden.
        if (state == RecordingIndicator.STATE_IDLE) {
            if (view != null) {
                final ImageView ivLogo = view.findViewById(R.id.iv_logo);
                if (ivLogo != null) {
                    ivLogo.setVisibility(View.VISIBLE);
                    ivLogo.setImageResource(R.mipmap.ic_launcher_round);
                }
            }
            final FrameLayout layout;
            if (view == null) {
                layout = null;
            } else {
                layout = view.findViewById(R.id.time_layout);
            }
            if (layout != null) {
                layout.setVisibility(View.GONE);
                return;
            }
            return;
        }

        ImageView ivLogo;

        if (isTicking) {
            if (view != null) {
                ivLogo = view.findViewById(R.id.iv_logo);
                if (ivLogo != null) {
                    ivLogo.setImageResource(R.mipmap.ic_launcher_round);
                }
            }
        } else {
            if (view != null) {
                ivLogo = view.findViewById(R.id.iv_logo);
                if (ivLogo != null) {
                    ivLogo.setImageResource(R.drawable.ic_recording);
                }
            }
        }

        // Visibility follows isTicking: true hides the logo and shows time_layout, while false
        // keeps the recording icon visible and hides the time.
        if (view == null) {
            ivLogo = null;
        } else {
            ivLogo = view.findViewById(R.id.iv_logo);
        }

        if (ivLogo != null) ivLogo.setVisibility(isTicking ? View.GONE : View.VISIBLE);

        final FrameLayout timeLayout;
        if (view == null) {
            timeLayout = null;
        } else {
            timeLayout = view.findViewById(R.id.time_layout);
        }
        // Without a time layout, only the logo changes.
        if (timeLayout == null) return;
        timeLayout.setVisibility(isTicking ? View.VISIBLE : View.GONE);
    }

    private static final int STATE_IDLE = 1;
}
