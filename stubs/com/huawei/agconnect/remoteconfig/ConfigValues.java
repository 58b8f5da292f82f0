// Stand-in for AGConnect remote config's fetched values (Huawei AGConnect is not served): a plain map.
package com.huawei.agconnect.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigValues {
    final Map<String, String> values = new HashMap<>();
}
