/*
 * Callback taking a Boolean that always hides the float window tagged tag_btn; the argument is
 * unboxed, but its value does not change the result.
 */
package app.overlay;

import floatmanager.FloatWindowManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TagButtonAction extends Lambda implements Function1 {

    public static final TagButtonAction INSTANCE = new TagButtonAction();

    public TagButtonAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        FloatWindowManager.INSTANCE.setVisible("tag_btn", false);
        return Unit.INSTANCE;
    }
}
