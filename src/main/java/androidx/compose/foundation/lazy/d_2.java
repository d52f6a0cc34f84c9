package androidx.compose.foundation.lazy;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback; a chooses whether b is read as a LazyListState or as a State.
 */
public final class d_2 implements Function0 {
    public final int a;

    public final Object b; // LazyListState | State

    public d_2(Object state, int kind) {
        this.a = kind;
        this.b = state;
    }

    @Override
    public Object invoke() {
        // Any kind other than 0 casts b to State, so a LazyListState stored with such a kind fails
        // there.
        switch (a) {
            case 0:
                return LazyLayoutSemanticStateKt$LazyLayoutSemanticState$1.a((LazyListState) b);
            default:
                return LazyListItemProviderKt.a((State) b);
        }
    }
}
