/*
 * Reads the attributes of one tag in a compiled Android XML file. The attributes array holds five
 * ints per attribute, so attribute n starts at n × 5. getAttributeValue finds that record through
 * getAttributeOffset, which rejects any index outside the array, and then resolves the raw value
 * through the string pool.
 */
package binaryxml;

/**
 * The attributes of the current tag of a compiled (binary) Android XML file, with the file's
 * string pool: five ints per attribute, namespace, name, raw string value, value type and data.
 */
public class BinaryXmlParser {
    public int[] attributes;
    public final String[] strings;

    public BinaryXmlParser(String[] strings, int[] attributes) {
        this.strings = strings;
        this.attributes = attributes;
    }

    /** Offset of the index-th attribute record in attributes. */
    public int getAttributeOffset(int index) {
        int offset = index * 5;
        // An index whose whole five-int record doesn't fit is rejected. With 12 ints, index 1
        // (offset 5, ending at 10) passes, while index 2 (offset 10, ending at 15) throws.
        if (attributes == null || index < 0 || offset + 5 > attributes.length) {
            throw new IndexOutOfBoundsException("Invalid attribute index (" + index + ").");
        }
        return offset;
    }

    /** The raw string value of the index-th attribute, empty when it has none. */
    public String getAttributeValue(int index) {
        int raw = attributes[getAttributeOffset(index) + 2];
        // A negative raw index means the attribute has no string value, so empty is returned
        // rather than looked up.
        return raw < 0 ? "" : strings[raw];
    }
}
