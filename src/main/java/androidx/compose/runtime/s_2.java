/*
 * Defers one of two Recomposer helper calls as a no-argument Function0. The recomposer is bound at
 * construction, and kind is checked on each invoke, with every nonzero kind taking the second
 * helper.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class s_2 implements Function0 {
    public final int kind;
    public final Recomposer recomposer;

    public s_2(Recomposer recomposer, int kind) {
        this.kind = kind;
        this.recomposer = recomposer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Recomposer.f(this.recomposer);
            default:
                return Recomposer.a(this.recomposer);
        }
    }
}
