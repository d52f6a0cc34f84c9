package androidx.compose.foundation.lazy;

import kotlin.jvm.functions.Function1;

/**
 * Index-based callback; the Integer argument and the stored cardinality are forwarded together,
 * kind picking between two lookups.
 */
public final class e_2 implements Function1 {
    public final int kind;
    public final Object cardinality;

    public e_2(Object cardinality, int kind) {
        this.kind = kind;
        this.cardinality = cardinality;
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                // p1 must be a non-null Integer; unboxing a null throws NullPointerException.
                return LazyListIntervalContent.g(((Integer) p1).intValue(), cardinality);
            default:
                return LazyListIntervalContent.e(((Integer) p1).intValue(), cardinality);
        }
    }
}
