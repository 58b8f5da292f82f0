/*
 * A Callable that renders a filtered copy. call() allocates an ARGB_8888 bitmap the size of the
 * source and draws the source through a ColorMatrixColorFilter built by colorMatrix(position). The
 * source is only read, and it is taken when the task is built, so reassigning mainBitmap later
 * does not reach it.
 */
package fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.concurrent.Callable;

/**
 * Applies filter number position (the order of R.array.filters_name: 1 Gray, 2 Sepia, 3 Invert,
 * 4 Warm, 5 Cool, 6 Bright) to a copy of the editor's main bitmap.
 */
public final class FilterTask implements Callable<Bitmap> {
    private final Bitmap source;
    private final int position;

    public FilterTask(FilterFragment fragment, int position) {
        this.source = fragment.editActivity.mainBitmap;
        this.position = position;
    }

    @Override
    public Bitmap call() {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix(position)));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    static ColorMatrix colorMatrix(int position) {
        // Starts as identity, so any position outside 1 to 6 leaves the pixels unchanged.
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1: // gray
                matrix.setSaturation(0);
                break;
            case 2: // sepia
                // Grays first, then scales each channel: a gray of 200 ends as 200, 170, 130.
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1.0F, 0.85F, 0.65F, 1.0F);
                matrix.postConcat(tint);
                break;
            case 3: // invert
                // Each colour becomes 255 minus itself and alpha is kept, so red 200 turns to 55.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 4: // warm
                // Per-channel offsets; results clamp to 0..255, so red 240 plus 30 stays at 255.
                matrix.set(new float[]{
                        1, 0, 0, 0, 30,
                        0, 1, 0, 0, 10,
                        0, 0, 1, 0, -30,
                        0, 0, 0, 1, 0});
                break;
            case 5: // cool
                matrix.set(new float[]{
                        1, 0, 0, 0, -30,
                        0, 1, 0, 0, 0,
                        0, 0, 1, 0, 30,
                        0, 0, 0, 1, 0});
                break;
            case 6: // bright
                // Scales, then offsets: 100 becomes 100 × 1.2 + 30 = 150.
                matrix.set(new float[]{
                        1.2F, 0, 0, 0, 30,
                        0, 1.2F, 0, 0, 30,
                        0, 0, 1.2F, 0, 30,
                        0, 0, 0, 1, 0});
                break;
            default:
                break;
        }
        return matrix;
    }
}
