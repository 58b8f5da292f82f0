package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A helper class that provides support of material theme overlay from attribute.
 *
 */
public class ThemeOverlayHelper {

    /**
     * Index 0 is the platform theme and index 1 the appcompat theme; the reads below depend on
     * this order.
     */
    public static final int[] THEME_ATTRS = new int[]{
            android.R.attr.theme, R.attr.theme
    };

    public static final int[] MATERIAL_OVERLAY_ATTRS = new int[]{
            com.valvivia.dev.screen.recorder.R.attr.materialThemeOverlay
    };

    @NonNull
    public static Context wrap(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {

        // Obtain material theme overlay from attribute in style
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, MATERIAL_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // 0 means no overlay was set.
        int materialThemeOverlayId = attributes.getResourceId(0, 0);
        attributes.recycle();

        // Skips wrapping when the context already carries this overlay, so repeated calls don't
        // stack it.
        boolean isContextWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId;

        // Check and wrap theme overlay
        Context wrappedContext;
        // Without an overlay the original context is returned and the theme attributes are not
        // applied.
        if (materialThemeOverlayId != 0 && !isContextWrapped) {
            wrappedContext = new ContextThemeWrapper(context, materialThemeOverlayId);

        } else {
            return context;
        }

        // Find and apply theme on top of material theme overlay
        attributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int themeResId = attributes.getResourceId(0, 0);
        int appThemeResId = attributes.getResourceId(1, 0);
        attributes.recycle();
        // The platform theme attribute wins; the appcompat one is used only when the first is
        // unset.
        themeResId = themeResId != 0 ? themeResId : appThemeResId;

        if (themeResId != 0) {
            // Forced on top of the overlay, so the view's own theme overrides overlay values.
            wrappedContext.getTheme().applyStyle(themeResId, true);
        }

        return wrappedContext;
    }
}
