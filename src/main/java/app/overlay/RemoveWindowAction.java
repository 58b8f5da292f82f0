/*
 * A Kotlin function object usable as () -> Unit; invoking it asks FloatWindowManager to make the
 * window under tag invisible.
 */
package app.overlay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import floatmanager.FloatWindowManager;

/**
 * Removes the float window with the given tag.
 */
public final class RemoveWindowAction extends Lambda<Unit> implements Function0<Unit> {
    public final String tag;

    @Override
    public Unit invoke() {
        FloatWindowManager.INSTANCE.setVisible(tag, false);
        // A Java Function0<Unit> must return the Unit object itself.
        return Unit.INSTANCE;
    }

    public RemoveWindowAction(String tag) {
        // An arity of 0 matches the no-argument invoke.
        super(0);
        this.tag = tag;
    }
}
