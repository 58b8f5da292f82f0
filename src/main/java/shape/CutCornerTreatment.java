package shape;

import androidx.annotation.NonNull;

/**
 * This class draws a straight cut across the corner. Angle determines the direction of the cut.
 */
public class CutCornerTreatment extends CornerTreatment {

  @Override
  public void getCornerPath(
          @NonNull com.google.android.material.shape.ShapePath shapePath, float angle, float interpolation, float radius) {
    // Both treatments start with the same call. They differ only in the segment that follows.
    shapePath.reset(0, radius * interpolation, 180, 180 - angle);
    // For radius 10, interpolation 1 and angle 90, endX is 10 and endY is 0. At angle 0 it is the
    // reverse.
    double endX = Math.sin(Math.toRadians(angle)) * radius * interpolation;
    double endY = Math.sin(Math.toRadians(90 - angle)) * radius * interpolation;
    shapePath.lineTo((float) endX, (float) endY);
  }
}
