/*
 * Click handler shared by star2, star4 and the submit text: code 0 sets 2 stars, code 1 sets 4,
 * and any other code submits. Submitting passes the dialog's onGooglePlay flag to submitCallback
 * when one is set, then dismisses the dialog.
 */
package ratedialog;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitClickListener implements View.OnClickListener {
    public final int actionType;
    public final RateDialog dialog;

    public SubmitClickListener(RateDialog dialog, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            default: {
                RateDialog rateDialog = this.dialog;
                Intrinsics.checkNotNullParameter(rateDialog, "this$0");
                // The callback is read at click time, so one assigned after bindListeners still
                // receives the result.
                Function1<? super Boolean, Unit> callback = rateDialog.submitCallback;
                if (callback != null) {
                    Boolean onGooglePlay = Boolean.valueOf(rateDialog.onGooglePlay);
                    callback.invoke(onGooglePlay);
                }
                // Dismiss runs whether or not a callback is set, so the submit branch closes the
                // dialog in both cases.
                rateDialog.dismiss();
                return;
            }
            case 1: {
                RateDialog rateDialog = this.dialog;
                Intrinsics.checkNotNullParameter(rateDialog, "this$0");
                rateDialog.setRating(4);
                return;
            }
            case 0: {
                RateDialog rateDialog = this.dialog;
                Intrinsics.checkNotNullParameter(rateDialog, "this$0");
                rateDialog.setRating(2);
                return;
            }
        }
    }
}
