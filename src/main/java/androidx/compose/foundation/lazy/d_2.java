package androidx.compose.foundation.lazy;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback; kind chooses whether state is read as a LazyListState or as a State.
 */
public final class d_2 implements Function0 {
    public final int kind;

    public final Object state; // LazyListState | State

    public d_2(Object state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Any kind other than 0 casts state to State, so a LazyListState stored with such a kind
        // fails there.
        switch (kind) {
            case 0:
                return LazyLayoutSemanticStateKt$LazyLayoutSemanticState$1.a((LazyListState) state);
            default:
                return LazyListItemProviderKt.a((State) state);
        }
    }
}
