package shape;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapeAppearanceModel;

/** A shapeable object that supports setting a new {@link ShapeAppearanceModel}. */
public interface Shapeable {
  /**
   * Implementers apply the given model to their own shape.
   */
  void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
