/*
 * Posts a FloatAnimator onto the untagged float window's panel to run 200 ms later, with a 24 dp
 * size and factors 0.8 and 0.6. It then calls updateRecording(false), so outside idle state the
 * logo replaces the timer layout.
 */
package app.overlay;

import floatmanager.FloatAnimator;
import floatmanager.FloatWindowEntry;
import floatmanager.FloatWindowManager;
import floatwidget.FloatPanel;

public final class HideControlsTask implements Runnable {

    public static final HideControlsTask INSTANCE = new HideControlsTask();

    @Override
    public final void run() {
        int sizePx = com.blankj.utilcode.util.SizeUtils.dp2px(24.0F);
        FloatWindowEntry entry = FloatWindowManager.INSTANCE.findEntry(null);
        if (entry != null) {
            FloatPanel panel = entry.panel;
            if (panel != null) {
                panel.postDelayed(new FloatAnimator(entry, panel, sizePx, 0.8f, 0.6f), 200L);
            }
        }
        FloatWindowController.recordingIndicator.updateRecording(false);
    }
}
