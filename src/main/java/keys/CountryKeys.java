/*
 * Exposes a fixed, read-only set of four string keys, built once in a static initializer.
 */
package keys;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CountryKeys {
    public static final Set<String> countryKeys;

    static {
        HashSet<String> keys = new HashSet<String>(16) {
            {
                add("ser_country");
                add("reg_country");
                add("issue_country");
                add("geo_ip");
            }
        };
        // Any add or remove on countryKeys throws UnsupportedOperationException.
        countryKeys = Collections.unmodifiableSet(keys);
    }
}
