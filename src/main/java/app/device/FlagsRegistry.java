/*
 * Looks up flags in one shared concurrent map, keyed by the two keys joined with a hyphen;
 * getFlags("a", "b") reads the entry "a-b".
 */
package app.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The identifier flags registered for a pair of keys. */
public class FlagsRegistry {
    public static final Map<String, Flags> flags = new ConcurrentHashMap<>();

    /** The flags for the key pair, or null when none are registered. */
    public static Flags getFlags(String primaryKey, String secondaryKey) {
        return flags.get(primaryKey + "-" + secondaryKey);
    }
}
