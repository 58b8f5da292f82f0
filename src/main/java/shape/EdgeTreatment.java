package shape;

import androidx.annotation.NonNull;

/**
 * This class draws a straight edge of the given length.
 */
public class EdgeTreatment {

  /**
   * This class does not extend CornerTreatment.
   */
  public void getEdgePath(float length, float center, float interpolation, @NonNull com.google.android.material.shape.ShapePath shapePath) {
    // The length argument is the first value passed, and the second value is always 0.
    shapePath.lineTo(length, 0);
  }
}
