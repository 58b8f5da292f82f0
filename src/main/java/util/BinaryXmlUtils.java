/*
 * Static helpers that render one attribute from a binary XML parser as text, and small geometry
 * math for distance, linear interpolation and rotating a rect around a pivot. The class also holds
 * a static ReportInfo and a static ActivityBinderBase class reference.
 */
package util;

import android.graphics.RectF;
import android.util.TypedValue;

import analytics.ReportInfo;
import binaryxml.BinaryXmlParser;
import binder.ActivityBinderBase;

public class BinaryXmlUtils {

    public static String readAttributeValue(BinaryXmlParser parser, int index) {
        // The value type and raw data are read at offsets 3 and 4 of the attribute's record in the
        // parser's attribute array.
        int valueType = parser.attributes[parser.getAttributeOffset(index) + 3];
        int data = parser.attributes[parser.getAttributeOffset(index) + 4];

        if (valueType == TypedValue.TYPE_STRING) {
            return parser.getAttributeValue(index);
        } else if (valueType == TypedValue.TYPE_ATTRIBUTE) {
            // Data 0x01010000 has a top byte of 1 and prints as ?android:01010000; any other top
            // byte drops the prefix.
            return String.format("?%s%08X", (data >>> 24 == 1 ? "android:" : ""), data);
        } else if (valueType >= TypedValue.TYPE_FIRST_INT && valueType <= TypedValue.TYPE_LAST_INT) {
            return String.valueOf(data);
        }
        return String.format("<0x%X, type 0x%02X>", data, valueType);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // hypot不会出现内部溢出，并受精度误差的影响较小。
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(float from, float to, float factor) {
        // A factor of 0 gives from and 1 gives to; 0.25 between 0 and 8 gives 2. Factors outside
        // 0..1 extrapolate.
        return ((1 - factor) * from + factor * to);
    }

    /**
     * Moves the rect so its centre turns degrees around (px, py); size is unchanged. Centre (2,
     * 0), pivot (0, 0), 90 ends near (0, 2).
     */
    public static void rotateRect(RectF rectF, float px, float py, float degrees) {
        float rectCx = rectF.centerX();
        float rectCy = rectF.centerY();

        double angle = Math.toRadians(degrees);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        float x = rectCx - px;
        float y = rectCy - py;

        float xNew = x * cos + px - y * sin;
        float yNew = x * sin + (y * cos + py);
        rectF.offset(xNew - rectCx, yNew - rectCy);
    }

    public static ReportInfo resourceCache;

    public static Class<? extends ActivityBinderBase> viewClass;

}
