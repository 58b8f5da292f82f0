package app.device;

import android.content.Context;
import android.text.TextUtils;

import java.security.cert.Certificate;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;

// The UniqueIds class returns the device UUID; ProbeResult returns status flags.
public class UniqueIds {
    /**
     * {@link UniqueIds} single instance
     */
    public static UniqueIds instance;

    /**
     * Context
     */
    public Context context;

    /**
     * Gets the UniqueIds instance from which the unique UUID can be returned.
     *
     * @return {@link UniqueIds}
     */
    public static UniqueIds getInstance() {
        // The whole check-and-create runs under the class lock, so concurrent first calls always
        // share one instance.
        synchronized (UniqueIds.class) {
            if (instance == null) {
                instance = new UniqueIds();
            }
            return instance;
        }
    }

    /**
     * Returns the unique UUID of the device. It is taken from memory, then from
     * the stored preferences; if neither has one, a new 32-character hex UUID
     * is generated and stored.
     *
     * @return Unique UUID, or an empty string when disabled.
     */
    public String getUuid(boolean uniDeviceIdEnabled) {
        // When disabled, nothing is read or stored, and callers get an empty string rather than
        // null.
        if (!uniDeviceIdEnabled) {
            return "";
        }
        String uuid = SdkConfigHolder.getInstance().info.uuid;
        // Lookup order is memory, then preferences, then a fresh value. An empty string counts as
        // missing at each step.
        if (TextUtils.isEmpty(uuid)) {
            uuid = PreferenceUtils.getString(context, "global_v2", "uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                // Removing the dashes from the 36-character form leaves 32 hex characters.
                uuid = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.putString(context, "global_v2", "uuid", uuid);
            }
            // This caches the value in memory, whether it was loaded or generated, so later calls
            // skip the preferences read.
            SdkConfigHolder.getInstance().info.uuid = uuid;
        }
        return uuid;
    }

    // The ProbeResult class looks up the flags stored for a pair of keys.
    public static class ProbeResult extends DeviceIdentifier {
        /**
         * First key used for the flags lookup
         */
        public String primaryKey;
        /**
         * Second key used for the flags lookup
         */
        public String secondaryKey;

        public ProbeResult(String key1, String key2) {
            super(0);
            primaryKey = key1;
            secondaryKey = key2;
        }

        /**
         * @return null when flags exist for the keys, else an empty string
         */
        public String getPrimaryId() {
            // The meaning is inverted: null means flags exist for the key pair, and an empty
            // string means none.
            return FlagsRegistry.getFlags(primaryKey, secondaryKey) != null ? null : "";
        }

        /**
         * @return null when flags exist for the keys, else an empty string
         */
        public String getSecondaryId() {
            // Same rule as getPrimaryId.
            return FlagsRegistry.getFlags(primaryKey, secondaryKey) != null ? null : "";
        }

        /**
         * @return null when flags exist for the keys, else an empty string
         */
        public String getTertiaryId() {
            return FlagsRegistry.getFlags(primaryKey, secondaryKey) != null ? null : "";
        }

        /**
         * Combines the flags stored for the keys into a bit mask.
         *
         * @return 4 if meidAllowed, 2 if serialNumberAllowed and 1 if deviceIdAllowed
         * is set, or-ed together; 0 when none is set or no flags exist.
         */
        public int getStatusFlags() {
            // The bits are meid 4, serial 2 and deviceId 1. For example, meid plus deviceId gives
            // 4 | 1 = 5.
            int statusFlags = 0;
            // A null lookup leaves every bit clear.
            Flags flags = FlagsRegistry.getFlags(primaryKey, secondaryKey);
            if (flags != null && flags.meidAllowed) {
                statusFlags = statusFlags | 4;
            }
            flags = FlagsRegistry.getFlags(primaryKey, secondaryKey);
            if (flags != null && flags.serialNumberAllowed) {
                statusFlags = statusFlags | 2;
            }
            flags = FlagsRegistry.getFlags(primaryKey, secondaryKey);
            if (flags != null && flags.deviceIdAllowed) {
                statusFlags = statusFlags | 1;
            }
            return statusFlags;
        }

        /**
         * The probe cannot check certificates, so it vouches for none.
         */
        @Override
        public List<Certificate> verifyCertificateChain(List<Certificate> certificates, String host)
            throws SSLPeerUnverifiedException {
            throw new SSLPeerUnverifiedException("no certificate check for " + host);
        }
    }
}
