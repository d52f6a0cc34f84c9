package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

/**
 * Captures one Recomposer; kind 0 calls f and every other value calls a.
 */
public final class s_2 implements Function0 {
    public final int a;
    public final Recomposer b;

    public s_2(Recomposer recomposer, int kind) {
        this.a = kind;
        this.b = recomposer;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Recomposer.f(this.b);
            default:
                return Recomposer.a(this.b);
        }
    }
}
