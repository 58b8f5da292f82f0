/*
 * Holds one Service instance, created when the holder is constructed.
 */
package holders;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {
    @NotNull
    public final v4.Service service = new v4.Service();

}
