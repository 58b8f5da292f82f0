/*
 * Exposes the shared AGConnect remote-config instance, obtained once at class load.
 */
package config;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;

/** The app's remote switches, such as whether ads are on. */
public final class AppConfig {
    public static final AGConnectConfig config = AGConnectConfig.getInstance();
}
