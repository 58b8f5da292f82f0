package shape;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerSize;
import androidx.annotation.RestrictTo;

import java.util.Arrays;

/** {@link CornerSize} that can be adjusted by adding or subtracting a specific value. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AdjustedCornerSize implements CornerSize {
  public final CornerSize wrapped;
  public final float adjustment;

  /**
   * Creates an AdjustedCornerSize with the base size and adjustment. If a
   * AdjustedCornerSize is provided {@code wrapped} will be aggregated into a single
   * AdjustedCornerSize.
   */
  public AdjustedCornerSize(float adjustment, @NonNull CornerSize wrapped) {
    // Nested adjustments are flattened, so wrapped is never an AdjustedCornerSize. For example,
    // adjustment 2 around (adjustment 3 around X) becomes adjustment 5 around X. This also lets
    // equals compare the flattened forms.
    while (wrapped instanceof AdjustedCornerSize) {
      adjustment += ((AdjustedCornerSize) wrapped).adjustment;
      wrapped = ((AdjustedCornerSize) wrapped).wrapped;
    }
    this.wrapped = wrapped;
    this.adjustment = adjustment;
  }

  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    // The result is clamped at zero. A wrapped size of 4 with an adjustment of -6 gives 0, not -2.
    return Math.max(0, wrapped.getCornerSize(bounds) + adjustment);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AdjustedCornerSize)) {
      return false;
    }
    AdjustedCornerSize that = (AdjustedCornerSize) o;
    return wrapped.equals(that.wrapped) && adjustment == that.adjustment;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {wrapped, adjustment});
  }
}
