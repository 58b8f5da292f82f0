/*
 * Keeps one ServiceHolder in a static field, created when the class loads.
 */
package holders;

import org.jetbrains.annotations.NotNull;

public final class SharedInstances {
    @NotNull
    public static final SharedInstances INSTANCE = null;
    @NotNull
    public static final ServiceHolder instance = new ServiceHolder();

}
