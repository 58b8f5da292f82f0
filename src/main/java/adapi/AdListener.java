package adapi;

import ads.NativeExpressCallback;

/** Hears how a request for native ads ended. */
public interface AdListener extends NativeExpressCallback {
}
