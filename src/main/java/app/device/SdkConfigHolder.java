/*
 * Lazily creates one shared holder of the DeviceInfo record that the identifier getters cache
 * into, plus a static map of TagConfig entries keyed by string.
 */
package app.device;

import java.util.HashMap;
import java.util.Map;

public final class SdkConfigHolder {
    public static volatile SdkConfigHolder instance;

    public DeviceInfo info;

    public static Map<String, TagConfig> cache = new HashMap();

    public static SdkConfigHolder getInstance() {
        if (instance == null) {
            synchronized (SdkConfigHolder.class) {
                // Checking again under the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new SdkConfigHolder();
                }
            }
        }
        return instance;
    }

    public SdkConfigHolder() {
        this.info = new DeviceInfo();
    }

    public TagConfig getEntry(String random) {
        return cache.get(random);
    }
}
