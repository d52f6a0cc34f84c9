package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 whose field kind picks the call: 0 runs the frame clock path, and any other
 * value runs the computed local path.
 */
public final class a_2 implements Function0 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a();
            default:
                return ComputedProvidableCompositionLocal.a();
        }
    }
}
