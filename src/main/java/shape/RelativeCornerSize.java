/*
 * Corner size computed as a fraction of the bounds height, so the corner scales with the shape;
 * equality and hashing compare only that fraction.
 */
package shape;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** A {@link CornerSize} that is a relative size based on a percentage of the bounds height. */
public final class RelativeCornerSize implements CornerSize {
  public final float percent;

  /**
   * The 0 to 1 range is only an annotation; the constructor stores whatever value it is given.
   */
  public RelativeCornerSize(@FloatRange(from = 0.0, to = 1.0) float percent) {
    this.percent = percent;
  }

  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    // Width plays no part: with percent 0.5, a 100 by 40 rect and a 10 by 40 rect both give 20.
    return percent * bounds.height();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RelativeCornerSize)) {
      return false;
    }
    RelativeCornerSize that = (RelativeCornerSize) o;
    return percent == that.percent;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {percent});
  }
}
