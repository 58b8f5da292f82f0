// Stand-in for AGConnect remote config (Huawei AGConnect is not served, and no server is reached): it answers
// from the values applied to it, and false for a key it never got.
package com.huawei.agconnect.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class AGConnectConfig {
    private static final AGConnectConfig INSTANCE = new AGConnectConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AGConnectConfig getInstance() {
        return INSTANCE;
    }

    public void apply(ConfigValues configValues) {
        values.putAll(configValues.values);
    }

    public boolean getValueAsBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
