/*
 * Adapts a Function4 block to the three-argument Function3 shape. Invoke unpacks a Pair, a
 * composer and flags, then hands them with the block to one of two MovableContentKt helpers chosen
 * by kind.
 */
package androidx.compose.runtime;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class m_2 implements Function3 {
    public final int kind;
    public final Function4 block;

    public m_2(Function4 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Pair pair = (Pair) p1;
        Composer composer = (Composer) p2;
        // The casts and unboxing happen before the switch, so a non-Pair p1 or a null p3 fails for
        // either kind.
        int flags = (Integer) p3;
        switch (this.kind) {
            case 0:
                return MovableContentKt.k(this.block, pair, composer, flags);
            default:
                return MovableContentKt.a(this.block, pair, composer, flags);
        }
    }
}
