/*
 * Analytics data whose constructor stores a fixed sdk_version entry through the inherited put.
 */
package analytics;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class SdkVersionData extends HianalyticsBaseData {

    public SdkVersionData() {
        put("sdk_version", "5.0.4.300");
    }

}
