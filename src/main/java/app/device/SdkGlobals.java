/*
 * One process-wide instance, holding settings that start as a new GlobalSettings.
 */
package app.device;

import config.GlobalSettings;

/** The SDK's current global state. */
public class SdkGlobals {
    public static final SdkGlobals current = new SdkGlobals();

    public GlobalSettings settings = new GlobalSettings();
}
