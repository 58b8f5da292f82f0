package config;

/** The SDK's global settings, read through app.device.SettingsHolder. */
public class GlobalSettings {
}
