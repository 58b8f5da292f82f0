/*
 * Calls prepareShowControls, then posts a FloatAnimator onto the untagged float window's panel to
 * run 200 ms later, with a 16 dp size and factors 0.8 and 0.5.
 */
package app.overlay;

import floatmanager.FloatAnimator;
import floatmanager.FloatWindowEntry;
import floatmanager.FloatWindowManager;
import floatwidget.FloatPanel;
import recorder.RecorderHolder;

public final class ShowControlsTask implements Runnable {

    public static final ShowControlsTask INSTANCE = new ShowControlsTask();

    @Override
    public final void run() {
        FloatWindowController.INSTANCE.prepareShowControls();
        int sizePx = com.blankj.utilcode.util.SizeUtils.dp2px(16.0F);
        FloatWindowEntry entry = FloatWindowManager.INSTANCE.findEntry(null);
        if (entry != null) {
            FloatPanel panel = entry.panel;
            if (panel != null) {
                panel.postDelayed(new FloatAnimator(entry, panel, sizePx, 0.8f, 0.5f), 200L);
            }
        }
        // While recording, HideControlsTask collapses the controls again 1.5 seconds later.
        if (RecorderHolder.isRecording) {
            HideControlsTask hideTask = HideControlsTask.INSTANCE;
            com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(hideTask, 1500L);
        }
    }
}
