/*
 * Adapts a Function1 transform into a two-argument Function2 whose second argument must be Unit.
 * Arg1 passes uncast, and kind picks Updater.b for 0 and Updater.a otherwise.
 */
package androidx.compose.runtime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class w_2 implements Function2 {
    public final int kind;
    public final Function1 transform;

    public w_2(Function1 transform, int kind) {
        this.kind = kind;
        this.transform = transform;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0: return Updater.b(this.transform, arg1, (Unit) arg2);
            default: return Updater.a(this.transform, arg1, (Unit) arg2);
        }
    }
}
