package adapi;

/** Told about an interstitial ad that is shown. */
public interface AdCallback {
}
