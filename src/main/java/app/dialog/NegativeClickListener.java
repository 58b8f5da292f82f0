/*
 * Sends false to the callback on any click, whichever dialog or button it is attached to. The
 * dialog is not dismissed here, and which is never read.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A dialog's negative button: reports that the permission was not granted.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final Function1<Boolean, Unit> callback;

    public NegativeClickListener(Function1<Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.invoke(false);
    }
}
