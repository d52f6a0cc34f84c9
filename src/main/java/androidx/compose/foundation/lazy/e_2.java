package androidx.compose.foundation.lazy;

import kotlin.jvm.functions.Function1;

/**
 * Index-based callback; the Integer argument and the stored b are forwarded together, a picking
 * between two lookups.
 */
public final class e_2 implements Function1 {
    public final int a;
    public final Object b;

    public e_2(Object cardinality, int kind) {
        this.a = kind;
        this.b = cardinality;
    }

    @Override
    public Object invoke(Object p1) {
        switch (a) {
            case 0:
                // p1 must be a non-null Integer; unboxing a null throws NullPointerException.
                return LazyListIntervalContent.g(((Integer) p1).intValue(), b);
            default:
                return LazyListIntervalContent.e(((Integer) p1).intValue(), b);
        }
    }
}
