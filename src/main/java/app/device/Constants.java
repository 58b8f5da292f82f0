/*
 * Holds one shared integer constant, DEFAULT_VALUE, set to zero.
 */
package app.device;

public class Constants {
    /**
     * Default value
     */
    public static final int DEFAULT_VALUE = 0;
}
