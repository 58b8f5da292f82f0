package shape;

import androidx.annotation.NonNull;

/**
 * This class creates rounded corners. Angle determines the size of the arc.
 */
public class RoundedCornerTreatment extends CornerTreatment {

  @Override
  public void getCornerPath(
          @NonNull com.google.android.material.shape.ShapePath shapePath, float angle, float interpolation, float radius) {
    shapePath.reset(0, radius * interpolation, 180, 180 - angle);
    // This is twice the scaled radius. Radius 8 at interpolation 0.5 gives 8.
    float diameter = 2 * radius * interpolation;
    shapePath.addArc(0, 0, diameter, diameter, 180, angle);
  }
}
