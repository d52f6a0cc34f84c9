/*
 * Stateless Function0 with nothing captured. Kind 0 calls SaveableStateHolderKt.a, and every other
 * kind calls SaveableStateRegistryKt.a, each with no arguments.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function0;

public final class i_2 implements Function0 {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SaveableStateHolderKt.a();
            default:
                return SaveableStateRegistryKt.a();
        }
    }
}
