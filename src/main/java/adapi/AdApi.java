package adapi;

/** What the ad manager and its cache are: the app's ad interface. */
public interface AdApi {
}
