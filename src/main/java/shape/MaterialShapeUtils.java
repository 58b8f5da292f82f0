package shape;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.MaterialShapeDrawable;

public class MaterialShapeUtils {

  /** Create a new {@link CornerTreatment} subclass that matches the corner style conditions. */
  @NonNull
  public static CornerTreatment createCornerTreatment(int cornerType) {
    // Type 0 maps to rounded and type 1 maps to cut.
    switch (cornerType) {
      case 0:
        return new RoundedCornerTreatment();
      case 1:
        return new CutCornerTreatment();
      // Any other value falls back to rounded rather than failing.
      default:
        return new RoundedCornerTreatment();
    }
  }

  /** Sets the interpolation for a view's MaterialShapeDrawable background. */
  public static void setInterpolation(@NonNull View view, float interpolation) {
    Drawable background = view.getBackground();
    // Views whose background is not a MaterialShapeDrawable are left untouched.
    if (background instanceof MaterialShapeDrawable) {
      MaterialShapeDrawable drawable = (MaterialShapeDrawable) background;
      // The state is written, and invalidateSelf() called, only when the value differs. Repeated
      // calls with the same interpolation do nothing.
      if (drawable.getInterpolation() != interpolation) {
        drawable.setInterpolation(interpolation);
      }
    }
  }

  /**
   * Loops through the view's parents and sums up all of their absolute elevations to set on the
   * MaterialShapeDrawable, rather than just setting the view's elevation, which would only be
   * relative to the parent.
   */
  public static void setParentAbsoluteElevation(@NonNull View view, @NonNull MaterialShapeDrawable materialShape) {
    // With no overlay, or a disabled one, the sum is never computed.
    if (materialShape.isElevationOverlayEnabled()) {
      float absoluteElevation = 0;
      ViewParent viewParent = view.getParent();
      // The sum stops at the first parent that is not a View, such as the view root. The view's
      // own elevation is not included. Ancestors at 2 and 4 give 6.
      while (viewParent instanceof View) {
        absoluteElevation += ViewCompat.getElevation((View) viewParent);
        viewParent = viewParent.getParent();
      }
      // The state is written, and updateZ() called, only when the sum changes.
      if (materialShape.getParentAbsoluteElevation() != absoluteElevation) {
        materialShape.setParentAbsoluteElevation(absoluteElevation);
      }
    }
  }
}
