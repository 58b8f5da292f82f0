/*
 * Serves the settings screen in two ways. As a preference click listener it opens the support page
 * in the in-app web view. As a permission-explanation callback it shows the record permission
 * dialog when exactly one permission was denied. Both paths use the fragment's context and stop
 * quietly when the fragment has none.
 */
package app.home;

import android.content.Context;

import androidx.preference.Preference;

import com.valvivia.dev.screen.ui.WebViewActivity;

import java.util.List;

import app.dialog.PermissionDialog;
import app.media.PermissionType;
import kotlin.jvm.internal.Intrinsics;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;

public final class SupportPreferenceListener implements Preference.OnPreferenceClickListener, ExplainReasonCallback {
    public final SettingsFragment fragment;

    public SupportPreferenceListener(SettingsFragment fragment, int i) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // getContext is null while the fragment is not attached. The click is still reported as
        // handled by returning true.
        final Context context = fragment.getContext();
        if (context != null) {
            WebViewActivity.start(context, "https://support.qq.com/products/YOUR_PRODUCT_ID");
        }
        return true;
    }

    @Override
    public void onExplainReason(ExplainScope scope, final List<String> deniedList) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only a single denied permission triggers the dialog; none, or two or more, leave the
        // callback without action.
        if (deniedList.size() == 1) {
            final Context context = fragment.getContext();
            if (context == null) {
                return;
            }
            PermissionType type = PermissionType.RECORD;
            PermissionDialog dialog = new PermissionDialog(context, 0, 2);
            try {
                // The dialog is marked RECORD before it is shown, and any exception from dismiss
                // or show is printed and swallowed.
                dialog.permissionType = type;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
