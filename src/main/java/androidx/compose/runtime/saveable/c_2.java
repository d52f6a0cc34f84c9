/*
 * Defers a call on a captured saveable object as a Function0. Kind 0 treats captured as a
 * SaveableHolder and any other kind as a SaveableStateRegistryWrapper, and a mismatch throws
 * ClassCastException at invoke.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function0;

public final class c_2 implements Function0 {
    public final int kind;
    public final Object captured;

    public c_2(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return SaveableHolder.a((SaveableHolder) captured);
            default: return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) captured);
        }
    }
}
