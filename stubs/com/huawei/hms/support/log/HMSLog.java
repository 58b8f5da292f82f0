// Stand-in for Huawei HMS's logger (not served): writes to the platform log.
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
