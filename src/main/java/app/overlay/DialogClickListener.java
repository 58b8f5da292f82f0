/*
 * One dialog click listener class serves three dialogs, and the constructor used decides which.
 * The type field records that choice, and onClick casts target back to the matching class.
 */
package app.overlay;

import android.content.DialogInterface;

import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity;
import com.valvivia.dev.screen.ui.feature.trimmer.VideoResultActivity;

import kotlin.jvm.functions.Function1;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 for a Function1 callback, 1 for a VideoEditActivity, 2 for a VideoResultActivity; it is
     * fixed at construction, so the cast in onClick always matches target.
     */
    public final int type;

    public final Object target;

    public DialogClickListener(Function1 callback) {
        this.type = 0;
        this.target = callback;
    }

    public DialogClickListener(VideoEditActivity activity) {
        this.type = 1;
        this.target = activity;
    }

    public DialogClickListener(VideoResultActivity activity) {
        this.type = 2;
        this.target = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                Function1 callback = (Function1) target;
                // The callback is passed to showFloatWindow rather than invoked here.
                FloatWindowController.INSTANCE.showFloatWindow(callback);
                break;
            case 1:
                VideoEditActivity activity = (VideoEditActivity) target;
                activity.exitEditor();
                break;
            // Only type 2 reaches this branch: confirming the discard leaves the result screen.
            default:
                ((VideoResultActivity) target).finish();
        }
    }
}
