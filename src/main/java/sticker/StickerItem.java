/*
 * Holds one sticker's placement state: the bitmap, the matrix that draws it, its destination
 * rectangle, and the help box with its delete and rotate hit areas. The constructor only loads the
 * shared tool bitmap. Every other field starts null and must be assigned before updateHelpBox or
 * offset are called, or they throw NullPointerException. offset moves the matrix and all
 * rectangles together, so drawing and hit tests stay in step.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valvivia.dev.screen.recorder.R;

/**
 * One sticker on the StickerView: its bitmap, the matrix placing it in view coordinates, and the
 * help box with its delete and rotate handles.
 */
public class StickerItem {
    /**
     * Margin in pixels added to every side of dstRect; e.g. a 100×50 sticker at 0,0 gets a help
     * box from -25,-25 to 125,75.
     */
    private static final float HELP_BOX_PAD = 25.0F;

    /** Handle image drawn on the help box corners; loaded by the first item. */
    public static Bitmap toolBitmap;

    public Bitmap bitmap;
    public RectF dstRect;
    public RectF helpBox;
    public RectF deleteRect;
    public RectF rotateRect;
    public RectF detectRotateRect;
    public RectF detectDeleteRect;
    public Rect helpToolsRect;
    public Matrix matrix;
    public float initWidth;
    public boolean isDrawHelpTool;

    public StickerItem(Context context) {
        if (toolBitmap == null) {
            toolBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sticker_tool);
        }
    }

    /** The help box is the sticker's rectangle with a margin around it. */
    public void updateHelpBox() {
        helpBox.set(dstRect);
        helpBox.inset(-HELP_BOX_PAD, -HELP_BOX_PAD);
    }

    /** Moves the sticker and its handles by (dx, dy). */
    public void offset(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        dstRect.offset(dx, dy);
        helpBox.offset(dx, dy);
        deleteRect.offset(dx, dy);
        rotateRect.offset(dx, dy);
        detectDeleteRect.offset(dx, dy);
        detectRotateRect.offset(dx, dy);
    }
}
