/*
 * Wraps one captured object as a no-argument Function0 so a retained-effect or presence-indicator
 * call can be deferred. Kind picks the helper and fixes how captured is cast.
 */
package androidx.compose.runtime.retain;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kinds 0 to 3 need captured to be a Function1. Any other kind needs a
 * RetainContentPresenceIndicator.
 */
public final class a_2 implements Function0 {
    public final int kind;
    public final Object captured;

    public a_2(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kinds 0 to 3 share the same Function1 cast but reach four different RetainedEffectKt
            // helpers, so only the kind value tells which one runs.
            case 0: return RetainedEffectKt.c((Function1) this.captured);
            case 1: return RetainedEffectKt.b((Function1) this.captured);
            case 2: return RetainedEffectKt.d((Function1) this.captured);
            case 3: return RetainedEffectKt.a((Function1) this.captured);
            default: return RetainContentPresenceIndicator.a((RetainContentPresenceIndicator) this.captured);
        }
    }
}
