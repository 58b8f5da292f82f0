package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {

    /**
     * Static arrays are shared by every instance. The colour arrays start as zeros; endPositions
     * opens with two stops at 0, a sharp step at the start.
     */
    public static final int[] startColors = new int[3];
    public static final float[] startPositions = {0f, .5f, 1f};
    public static final int[] endColors = new int[4];
    public static final float[] endPositions = {0f, 0f, .5f, 1f};

    public final Path path = new Path();

    /**
     * Base color with the key shadow alpha applied.
     * @see #setBaseColor(int)
     */
    public int keyColor;

    /**
     * Base color with the ambient shadow alpha applied.
     * @see #setBaseColor(int)
     */
    public int ambientColor;

    /**
     * Base color made fully transparent.
     * @see #setBaseColor(int)
     */
    public int clearColor;

    public Paint clearPaint = new Paint();

    @NonNull
    public final Paint shadowPaint;

    @NonNull public final Paint cornerPaint;

    @NonNull public final Paint edgePaint;

    public ShadowPainter() {



        shadowPaint = new Paint();
        // Must come after shadowPaint is created, since setBaseColor sets its colour.
        setBaseColor(Color.BLACK);

        clearPaint.setColor(Color.TRANSPARENT);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Copies cornerPaint's dither flag and fill style, so cornerPaint is configured first.
        edgePaint = new Paint(cornerPaint);
    }

    /**
     * Set the base shadow color and generate derivative key, ambient, and clear colors.
     * 设置基本阴影颜色并生成衍生键，环境和清晰色。
     */
    public void setBaseColor(int color) {
        // Alphas are out of 255: for black, key is 0x44000000 (68), ambient 0x14000000 (20), clear
        // 0x00000000.
        keyColor = ColorUtils.setAlphaComponent(color, 68);
        ambientColor = ColorUtils.setAlphaComponent(color, 20);
        clearColor = ColorUtils.setAlphaComponent(color, 0);
        shadowPaint.setColor(keyColor);
    }


}
