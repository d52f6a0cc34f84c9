/*
 * Adapts a Function6 block to the three-argument Function3 shape. Invoke passes the block, an
 * argument array, a composer and flags to one of two MovableContentKt helpers chosen by kind.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

public final class j_2 implements Function3 {
    public final int kind;
    public final Function6 block;

    public j_2(Function6 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // All three casts run before the switch, so a wrong argument type throws
        // ClassCastException whatever kind holds.
        Object[] args = (Object[]) p1;
        Composer composer = (Composer) p2;
        // Unboxing a null p3 throws NullPointerException here, before any helper runs.
        int flags = (Integer) p3;
        switch (this.kind) {
            case 0:
                return MovableContentKt.d(this.block, args, composer, flags);
            default:
                return MovableContentKt.n(this.block, args, composer, flags);
        }
    }
}
