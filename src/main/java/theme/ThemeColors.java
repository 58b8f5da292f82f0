package theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * 主题颜色工具类（适配 AndroidX）
 * 功能：颜色混合、主题属性颜色解析
 */
public class ThemeColors {

    /**
     * 将前景色与背景色按 alpha 比例混合
     *
     * @param background 背景颜色
     * @param foreground 前景颜色
     * @param alpha      前景透明度（0~1）
     * @return 混合后的颜色
     */
    @ColorInt
    public static int blendColors(
            @ColorInt int background,
            @ColorInt int foreground,
            @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // The foreground's own alpha is scaled, not replaced. An opaque foreground (255) with
        // alpha 0.5 becomes Math.round(127.5) = 128.
        int alphaInt = Math.round(Color.alpha(foreground) * alpha);
        foreground = ColorUtils.setAlphaComponent(foreground, alphaInt);
        // The scaled foreground is drawn over the background, so alpha 0 gives back the background
        // color.
        return ColorUtils.compositeColors(foreground, background);
    }

    /**
     * 从 View 上下文中解析主题属性颜色（传入目标属性值）
     *
     * @param view       目标 View
     * @param attributeValue 主题属性的整型值（如 R.attr.xxx 转换后的值）
     * @return 解析后的颜色
     */
    @ColorInt
    public static int resolveViewColor(
            @NonNull View view,
            @AttrRes int attributeValue) {
        Context context = view.getContext();
        // getCanonicalName returns null for anonymous and local classes, so the message passed on
        // can be null.
        String debugMsg = view.getClass().getCanonicalName();
        // 以 View 的类名作为解析失败时的提示信息
        return MaterialColors.getColor(context, attributeValue, debugMsg);
    }

    /**
     * 解析主题颜色（带默认值）
     *
     * @param context 上下文
     * @param attr    主题属性 ID
     * @param defaultValue 默认颜色
     * @return 解析后的颜色
     */
    @ColorInt
    public static int resolveColor(@NonNull Context context, @AttrRes int attr, @ColorInt int defaultValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        // A null TypedValue means the attribute did not resolve; only then is defaultValue
        // returned.
        return typedValue != null ? typedValue.data : defaultValue;
    }
}
