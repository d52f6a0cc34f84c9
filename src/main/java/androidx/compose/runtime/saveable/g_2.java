/*
 * Stateless Function2 for saving. Both branches cast p1 to SaverScope, while value is cast to
 * SaveableStateHolderImpl only for kind 0 and passed uncast otherwise.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function2;

public final class g_2 implements Function2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object value) {
        switch (this.kind) {
            case 0:
                return SaveableStateHolderImpl.d((SaverScope) p1, (SaveableStateHolderImpl) value);
            default:
                return SaverKt.a((SaverScope) p1, value);
        }
    }
}
