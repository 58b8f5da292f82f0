/*
 * Three boolean switches, false until set, which ProbeResult.getStatusFlags packs into a bit mask.
 */
package app.device;

public class Flags {
    public boolean deviceIdAllowed;

    public boolean serialNumberAllowed;

    public boolean meidAllowed;
}
