package androidx.compose.foundation.lazy;

import androidx.compose.runtime.Composer;

import functions.ComposableContent2;
import kotlin.jvm.functions.Function4;

/**
 * Item content adapter; kind picks which helper receives the stored content along with the scope,
 * index, composer and flags.
 */
public final class f_2 implements Function4 {

    public final ComposableContent2 content;
    public final int kind;

    public f_2(ComposableContent2 content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (kind) {
            case 0:
                // p2 and p4 are unboxed, so both must be non-null Integers; p3 must be a Composer.
                return LazyListIntervalContent.f(content, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
            default:
                return LazyListScope.a(content, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
        }
    }
}
