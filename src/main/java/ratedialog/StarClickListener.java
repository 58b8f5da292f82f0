/*
 * Click handler that turns a code into a fixed rating on the dialog: code 0 gives 1 star, code 1
 * gives 3, and any other code gives 5. RateDialog uses it for star1, star3 and star5.
 */
package ratedialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class StarClickListener implements View.OnClickListener {
    public final int ratingIndex;
    public final RateDialog dialog;

    public StarClickListener(RateDialog dialog, int ratingIndex) {
        this.ratingIndex = ratingIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Codes other than 0 or 1 fall to default, so the code 2 given to star5 yields five stars.
        switch (ratingIndex) {
            default: {
                RateDialog rateDialog = this.dialog;
                Intrinsics.checkNotNullParameter(rateDialog, "this$0");
                rateDialog.setRating(5);
                return;
            }
            case 1: {
                RateDialog rateDialog = this.dialog;
                Intrinsics.checkNotNullParameter(rateDialog, "this$0");
                rateDialog.setRating(3);
                return;
            }
            case 0: {
                RateDialog rateDialog = this.dialog;
                Intrinsics.checkNotNullParameter(rateDialog, "this$0");
                rateDialog.setRating(1);
                return;
            }
        }
    }
}
