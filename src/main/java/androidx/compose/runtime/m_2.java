package androidx.compose.runtime;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Adapts a Function4 to Function3; p1 must be a Pair and p3 a non-null Integer.
 */
public final class m_2 implements Function3 {
    public final int a;
    public final Function4 b;

    public m_2(Function4 block, int kind) {
        this.a = kind;
        this.b = block;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Pair pair = (Pair) p1;
        Composer composer = (Composer) p2;
        // The casts run before the switch, so a wrong argument type fails on every kind.
        int flags = (Integer) p3;
        switch (this.a) {
            case 0:
                return MovableContentKt.k(this.b, pair, composer, flags);
            default:
                return MovableContentKt.a(this.b, pair, composer, flags);
        }
    }
}
