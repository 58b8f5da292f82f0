package shape;

import androidx.annotation.NonNull;

/**
 * This class draws a straight edge of the given length.
 */
public class CutCornerTreatment {

  /**
   * This class does not extend CornerTreatment.
   */
  public void getEdgePath(float angle, float interpolation, float radius, @NonNull com.google.android.material.shape.ShapePath shapePath) {
    // The angle argument is the first value passed, and the second value is always 0.
    shapePath.lineTo(angle, 0);
  }
}
