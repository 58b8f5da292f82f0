/*
 * Wraps an AdHelperNativeExpress that is built once at construction from an activity, a tag and a
 * host id, and exposed through a final field.
 */
package ads;

import android.app.Activity;

import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress;

import org.jetbrains.annotations.NotNull;

public final class NativeExpressAdLoader {

    @NotNull
    public final AdHelperNativeExpress helper;

    public NativeExpressAdLoader(@NotNull Activity activity, @NotNull String tag, int hostId) {
        this.helper = new AdHelperNativeExpress(activity, tag, hostId);
    }
}
