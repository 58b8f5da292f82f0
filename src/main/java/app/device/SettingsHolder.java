package app.device;

import config.GlobalSettings;

public abstract class SettingsHolder {

    public static GlobalSettings settings;

    /**
     * Lazily caches the global settings.
     *
     * @return {@link GlobalSettings}.
     */
    public static synchronized GlobalSettings getSettings() {
        // SdkGlobals is read only until a non-null value is cached. Later changes there are not
        // seen.
        if (settings == null) {
            settings = SdkGlobals.current.settings;
        }
        return settings;
    }
}
