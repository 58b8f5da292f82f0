/*
 * Draws finger strokes into an off-screen bitmap the size of the view, which the editor later
 * merges onto the image. Brush strokes build a path that is shown live and committed to the bitmap
 * when the finger lifts. Eraser strokes clear pixels in the bitmap segment by segment as the
 * finger moves. onSizeChanged must run before touches are accepted, because it creates the bitmap
 * and its canvas.
 */
package com.valvivia.dev.editor.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger-paint layer laid over the edited image: brush strokes are drawn into {@link #paintBitmap}
 * when the finger lifts; eraser strokes clear it as the finger moves.
 */
public class PaintView extends View {
    /**
     * Public so the editor can read the finished strokes; null until the view has a non-zero size.
     */
    public Bitmap paintBitmap;
    private Canvas paintCanvas;
    /**
     * Both paints share round caps and joins; one paints a colour and the other clears.
     */
    private final Paint brushPaint = newStrokePaint();
    private final Paint eraserPaint = newStrokePaint();
    private final Path path = new Path();
    private float lastX, lastY;
    private boolean eraser;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setColor(Color.RED);
        brushPaint.setStrokeWidth(30.0F);
        // CLEAR turns every pixel the eraser touches transparent in paintBitmap instead of
        // painting a colour.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStrokeWidth(30.0F);
    }

    private static Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public void setWidth(float width) {
        brushPaint.setStrokeWidth(width);
    }

    /** Keeps the stroke alpha set through {@link #setStrokeAlpha}. */
    public void setColor(int color) {
        // Paint.setColor also overwrites alpha with the colour's own, so the old alpha is restored
        // afterwards.
        int alpha = brushPaint.getAlpha();
        brushPaint.setColor(color);
        brushPaint.setAlpha(alpha);
    }

    /** Alpha on the 0 to 255 scale. */
    public void setStrokeAlpha(float alpha) {
        // The cast truncates: 127.9 becomes 127.
        brushPaint.setAlpha((int) alpha);
    }

    public void setEraserStrokeWidth(float width) {
        eraserPaint.setStrokeWidth(width);
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** Drops every stroke. */
    public void reset() {
        path.reset();
        if (paintBitmap != null) {
            paintBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each new size replaces the bitmap with a blank one, dropping the strokes drawn so far; a
        // zero size keeps the old one.
        if (w > 0 && h > 0) {
            paintBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBitmap != null) {
            canvas.drawBitmap(paintBitmap, 0, 0, null);
        }
        // The unfinished brush path is drawn over the committed bitmap, so a stroke is visible
        // before it is saved into paintBitmap.
        canvas.drawPath(path, brushPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paintCanvas == null) {
            // Before the first layout there is nowhere to draw, so touches are not consumed.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                if (eraser) {
                    // A tap with the eraser clears a dot even if the finger never moves.
                    paintCanvas.drawPoint(x, y, eraserPaint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (eraser) {
                    // Erases from the previous event's point to this one, so the cleared trail
                    // follows the finger without needing a path.
                    paintCanvas.drawLine(lastX, lastY, x, y, eraserPaint);
                } else {
                    path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (eraser) {
                    paintCanvas.drawLine(lastX, lastY, x, y, eraserPaint);
                } else {
                    path.lineTo(x, y);
                    // The brush path enters paintBitmap only when the finger lifts; the path.reset
                    // below then keeps it from being drawn twice.
                    paintCanvas.drawPath(path, brushPaint);
                }
                path.reset();
                break;
            default:
                // Other actions, such as a second finger, are left unconsumed and don't update
                // lastX and lastY.
                return false;
        }
        // Stored after every handled event as the start of the next eraser segment.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
