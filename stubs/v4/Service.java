// Stand-in for v4.Service, an outside class that holders/ServiceHolder creates; nothing calls it.
package v4;

public final class Service {
}
