/*
 * Holds a mutable integer state that defaults to 3; isActive is true only when it equals 1.
 */
package app.state;

public class StateHolder {
    public int state;

    public StateHolder() {
        this.state = 3;
    }

    public StateHolder(final int state) {
        this.state = state;
    }

    public boolean isActive() {
        return state == 1;
    }
}
