package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

/**
 * Shared Function2 selected by kind: 0 and 1 reach the Composition singletons, and anything else
 * reaches the Recomposer one.
 */
public final class d_2 implements Function2 {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: return ComposableSingletons$CompositionKt.b((Composer) p1, (Integer) p2);
            case 1: return ComposableSingletons$CompositionKt.a((Composer) p1, (Integer) p2);
            default: return ComposableSingletons$RecomposerKt.a((Composer) p1, (Integer) p2);
        }
    }
}
