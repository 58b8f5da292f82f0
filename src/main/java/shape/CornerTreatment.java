package shape;

import androidx.annotation.NonNull;

/**
 * Base corner treatment; subclasses draw the corner path.
 * @see CutCornerTreatment
 * @see RoundedCornerTreatment
 */
public class CornerTreatment {

  /**
   * Subclasses override this with their own path.
   */
  public void getCornerPath(
          @NonNull com.google.android.material.shape.ShapePath shapePath, float angle, float interpolation, float radius) {
    // The base class provides no path of its own.
    throw null;
  }
}
