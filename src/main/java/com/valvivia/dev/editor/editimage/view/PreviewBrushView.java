/*
 * Previews the brush as one centred horizontal stroke, redrawn whenever the colour, width or alpha
 * changes.
 */
package com.valvivia.dev.editor.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Shows one horizontal stroke in the brush's colour, width and opacity. */
public class PreviewBrushView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PreviewBrushView(Context context) {
        this(context, null);
    }

    public PreviewBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(30.0F);
    }

    public void setColor(int color) {
        // Paint.setColor replaces alpha too, so the previous alpha is put back.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    /** Alpha on the 0 to 255 scale. */
    public void setStrokeAlpha(float alpha) {
        paint.setAlpha((int) alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2.0F;
        // The line runs from 20% to 80% of the width at mid-height. A 200-pixel-wide view draws
        // from 40 to 160, leaving room for the round caps of wide strokes.
        canvas.drawLine(getWidth() * 0.2F, y, getWidth() * 0.8F, y, paint);
    }
}
