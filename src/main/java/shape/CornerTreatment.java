package shape;

import androidx.annotation.NonNull;

/**
 * Base corner treatment; subclasses draw the corner path.
 * @see InverseRoundedCornerTreatment
 * @see RoundedCornerTreatment
 */
public class CornerTreatment {

  /**
   * Subclasses override this with their own path.
   */
  public void getEdgePath(
          @NonNull com.google.android.material.shape.ShapePath shapePath, float angle, float interpolation, float radius) {
    // The base class provides no path of its own.
    throw null;
  }
}
