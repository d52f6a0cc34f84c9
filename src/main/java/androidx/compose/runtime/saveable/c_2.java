package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 needs a SaveableHolder, and any other kind needs a SaveableStateRegistryWrapper.
 */
public final class c_2 implements Function0 {
    public final int a;
    public final Object b;

    public c_2(Object captured, int kind) {
        this.a = kind;
        this.b = captured;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        Object captured = this.b;
        switch (kind) {
            case 0: return SaveableHolder.a((SaveableHolder) captured);
            default: return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) captured);
        }
    }
}
