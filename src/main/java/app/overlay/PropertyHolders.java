/*
 * Wraps PropertyValuesHolder.ofFloat so a property animates through only the leading values of an
 * array; the array is copied first, so later changes to it leave the holder unaffected.
 */
package app.overlay;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import java.util.Arrays;

public final class PropertyHolders {

    /**
     * Arrays.copyOf keeps the first fromIndex values: {0,1,2,3} with 2 gives {0,1}. A larger count
     * pads with 0f.
     */
    public static PropertyValuesHolder ofFloat(float[] values, int fromIndex, Property property, String tag) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(
            property,
            Arrays.copyOf(values, fromIndex)
        );

        return holder;
    }
}
