package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function0;

/**
 * Holds no captured state; kind 0 uses the holder factory and any other kind the registry factory.
 */
public final class i_2 implements Function0 {
    public final int a;

    public i_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SaveableStateHolderKt.a();
            default:
                return SaveableStateRegistryKt.a();
        }
    }
}
