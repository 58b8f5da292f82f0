package app.device;

/** The configuration of one reporting tag, as SdkConfigHolder caches it. */
public class TagConfig {
}
