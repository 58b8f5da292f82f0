package app.device;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

// The DeviceIdentifier class provides an interface for checking certificates and getting the unique identifiers of the device.
public abstract class DeviceIdentifier {
    /**
     * The argument is ignored. ProbeResult passes 0.
     */
    public DeviceIdentifier(int i) {
    }

    public abstract List<Certificate> verifyCertificateChain(List<Certificate> certificates,
        String host) throws SSLPeerUnverifiedException;

    /**
     * Gets the device ID from the telephony service and caches it.
     * Requires {@link android.Manifest.permission#READ_PHONE_STATE} permission.
     *
     * @param context A context that can be used to access application resources and information.
     * @return Device ID, or an empty string when it cannot be read
     */
    public String getDeviceId(Context context) {
        DeviceInfo info = SdkConfigHolder.getInstance().info;
        // Only an empty cached value triggers a read. An empty result is cached too, so the next
        // call reads again.
        if (TextUtils.isEmpty(info.deviceId)) {
            String deviceIdValue = "";
            // Without READ_PHONE_STATE the telephony service is never queried, and an empty id is
            // cached.
            if (!PermissionUtils.lacksPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        deviceIdValue = tm.getDeviceId();
                    }
                } catch (SecurityException e) {
                    Logger.logError("hmsSdk", "getDeviceID Incorrect permissions!");
                    deviceIdValue = "";
                }
            }
            // A device without a radio reports a null id, which is stored as empty.
            info.deviceId = deviceIdValue == null ? "" : deviceIdValue;
        }
        return info.deviceId;
    }

    /**
     * Queries, caches and returns the device serial number.
     * Requires {@link android.Manifest.permission#READ_PHONE_STATE} permission.
     *
     * @param context A context that can be used to access application resources and information.
     * @return Device serial number
     * @see Build#getSerial()
     */
    public String getSerial(Context context) {
        DeviceInfo info = SdkConfigHolder.getInstance().info;
        if (TextUtils.isEmpty(info.serial)) {
            String serialValue = Build.SERIAL;
            // Build.SERIAL is tried first. Empty or "unknown", in any letter case, falls back to
            // getSerial.
            if (TextUtils.isEmpty(serialValue) || serialValue.equalsIgnoreCase("unknown")) {
                Logger.logDebug("hmsSdk", "getSerial : is executed.");
                serialValue = "";
                if (context != null && !PermissionUtils.lacksPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    try {
                        // Build.getSerial exists only from API 26. Below that the serial stays
                        // empty.
                        if (Build.VERSION.SDK_INT >= 26) {
                            serialValue = Build.getSerial();
                        }
                    } catch (SecurityException e) {
                        Logger.logWarn("hmsSdk", "getSerial() Incorrect permissions!");
                        serialValue = "";
                    }
                }
            }
            // Empty results are stored as well, and the isEmpty check makes the next call query
            // again.
            info.serial = serialValue;
        }
        return info.serial;
    }
}
