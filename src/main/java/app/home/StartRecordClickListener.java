/*
 * Shared click handler that starts recording by launching the permission bridge activity with a
 * record request. One stateless instance is reused, and it starts from the application context, so
 * the clicked view plays no part.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.ui.PermissionBridgeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StartRecordClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one instance serves every click.
     */
    public static final StartRecordClickListener INSTANCE = new StartRecordClickListener();

    @Override
    public final void onClick(View view) {
        Context context = Utils.getApp();
        Intrinsics.checkNotNullExpressionValue(context, "getApp()");
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, PermissionBridgeActivity.class);
        // The extras give the bridge the request type and a 300 ms value under shotDelayTime.
        intent.putExtra("type", "extra_key_record");
        intent.putExtra("shotDelayTime", 300L);
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context, not
        // an activity, starts this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
