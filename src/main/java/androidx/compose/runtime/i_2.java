package androidx.compose.runtime;

import kotlin.Function;
import kotlin.Triple;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

/**
 * The cast applied to target depends on kind: kinds 0 and 1 expect a Function5, and any other
 * kind expects a Function3.
 */
public final class i_2 implements Function3 {
    public final int kind;
    public final Function target;

    public i_2(Function target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // A mismatched kind and target fails with ClassCastException only when invoke runs, never
        // at construction.
        switch (this.kind) {
            case 0:
                return MovableContentKt.i((Function5) this.target, (Triple) p1, (Composer) p2, (Integer) p3);
            case 1:
                return MovableContentKt.f((Function5) this.target, (Triple) p1, (Composer) p2, (Integer) p3);
            default:
                return MovableContentKt.h((Function3) this.target, p1, (Composer) p2, (Integer) p3);
        }
    }
}
