package androidx.compose.runtime.retain;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kinds 0 to 3 need b to be a Function1. Any other kind needs a RetainContentPresenceIndicator.
 */
public final class a_2 implements Function0 {
    public final int a;
    public final Object b;

    public a_2(Object captured, int kind) {
        this.a = kind;
        this.b = captured;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 map to the RetainedEffectKt helpers c, b, d and a, in that order.
        switch (this.a) {
            case 0: return RetainedEffectKt.c((Function1) this.b);
            case 1: return RetainedEffectKt.b((Function1) this.b);
            case 2: return RetainedEffectKt.d((Function1) this.b);
            case 3: return RetainedEffectKt.a((Function1) this.b);
            default: return RetainContentPresenceIndicator.a((RetainContentPresenceIndicator) this.b);
        }
    }
}
