/*
 * Wires up the expanded float menu when its view is inflated. It stores the arc layout in
 * FloatWindowController, opens the arc left or right depending on x, and posts ArcMenuAnimator so
 * the animation starts after this method returns. It then sets each menu icon's image, visibility
 * and click listener according to the recording indicator's state. The record button's listener is
 * set in every state, while the pause/resume and settings icons depend on that state.
 */
package app.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ogaclejapan.arclayout.Arc;
import com.valvivia.dev.screen.float_window.AnimArcLayout;
import com.valvivia.dev.screen.recorder.R;

import floatinterfaces.ViewInitializer;

public final class FloatLayoutInitializer implements ViewInitializer {

    /**
     * Coordinates captured when the menu is created; x picks the arc side, and both are passed to
     * ArcMenuAnimator.
     */
    public final int x;
    public final int y;

    public FloatLayoutInitializer(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void initView(View view) {
        AnimArcLayout layout = view.findViewById(R.id.arc_layout);
        FloatWindowController.floatLayout = layout;
        if (layout != null) {
            // x above 100 opens the arc to the right; for example, x = 40 gives Arc.LEFT and x =
            // 300 gives Arc.RIGHT.
            layout.setArc(x > 100 ? Arc.RIGHT : Arc.LEFT);
            layout.post(new ArcMenuAnimator(x, layout, y));
        }

        // Reads the static field back instead of using layout, so when findViewById returned null
        // the dismiss listener is skipped as well.
        ViewGroup arcLayout = FloatWindowController.floatLayout;
        if (arcLayout != null) {
            arcLayout.setOnClickListener(DismissClick.INSTANCE);
        }
        // Clicks on the root view outside the arc go to FloatWindowClick.REMIND_LATER.
        view.setOnClickListener(FloatWindowClick.REMIND_LATER);

        // The indicator's STATE_IDLE is 1 and showTimer sets 2, so idle gives mode 0 and a running
        // timer gives mode 1; a state of 3 would give mode 2.
        int mode = FloatWindowController.recordingIndicator.state - 1;
        // Mode 0 shows the record icon and hides pause. Mode 1 shows stop, with pause wired to
        // PauseRecordClick. Mode 2 shows stop, with resume wired to ResumeRecordClick. Other values
        // leave the icons as inflated.
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    ImageView recordIv = view.findViewById(R.id.record_iv);
                    if (recordIv != null) {
                        // INVISIBLE keeps the icon's slot in the arc while it is hidden, unlike
                        // the GONE used for icons dropped from the menu in this mode.
                        recordIv.setVisibility(View.INVISIBLE);
                        recordIv.setImageDrawable(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.ic_float_stop));
                    }

                    ImageView settings = view.findViewById(R.id.tab_settings_iv);
                    if (settings != null) settings.setVisibility(View.GONE);

                    ImageView pauseIv = view.findViewById(R.id.pause_iv);
                    if (pauseIv != null) {
                        pauseIv.setVisibility(View.INVISIBLE);
                        pauseIv.setImageDrawable(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.ic_float_resume));
                        pauseIv.setOnClickListener(ResumeRecordClick.INSTANCE);
                    }
                }
            } else {
                ImageView recordIv = view.findViewById(R.id.record_iv);
                if (recordIv != null) {
                    recordIv.setVisibility(View.INVISIBLE);
                    recordIv.setImageDrawable(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.ic_float_stop));
                }

                ImageView settings = view.findViewById(R.id.tab_settings_iv);
                if (settings != null) settings.setVisibility(View.GONE);

                ImageView pauseIv = view.findViewById(R.id.pause_iv);
                if (pauseIv != null) {
                    pauseIv.setVisibility(View.INVISIBLE);
                    pauseIv.setImageDrawable(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.ic_float_pause));
                    pauseIv.setOnClickListener(PauseRecordClick.INSTANCE);
                }
            }
        } else {
            ImageView recordIv = view.findViewById(R.id.record_iv);
            if (recordIv != null) {
                recordIv.setVisibility(View.INVISIBLE);
                recordIv.setImageDrawable(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.ic_float_record));
            }

            ImageView pauseIv = view.findViewById(R.id.pause_iv);
            if (pauseIv != null) pauseIv.setVisibility(View.GONE);

            ImageView settings = view.findViewById(R.id.tab_settings_iv);
            if (settings != null) settings.setVisibility(View.INVISIBLE);
        }

        // record_iv's click is set here for every mode (StartRecordClick starts when idle and stops
        // while recording); the branches above only change its image and visibility.
        ImageView recordIv = view.findViewById(R.id.record_iv);
        if (recordIv != null) recordIv.setOnClickListener(StartRecordClick.INSTANCE);

        // These three lookups have no null check, so the inflated layout must contain cut_iv,
        // home_iv and tab_settings_iv.
        view.findViewById(R.id.cut_iv).setOnClickListener(ScreenshotClick.INSTANCE);
        view.findViewById(R.id.home_iv).setOnClickListener(OpenHomeClick.INSTANCE);
        view.findViewById(R.id.tab_settings_iv).setOnClickListener(OpenSettingsClick.INSTANCE);
    }
}
