/*
 * Captures an owner object, an int index and a payload. On invoke it passes all three, with the
 * single argument, to one of four static functions for scrolling, lazy-list prefetch, text input
 * editing and recompose scopes. owner and payload are typed as Object, so the kind alone decides
 * what they must hold.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.lazy.LazyListMeasureResult;
import androidx.compose.foundation.lazy.LazyListState$prefetchScope$1;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import k0.n0;

// Dispatches on kind to a lambda body capturing an owner, an index and a payload.
public final class h0_2 implements s8.l {
    public final int kind;
    public final Object owner;
    public final int index;
    public final Object payload;

    public h0_2(Object owner, int index, Object payload, int callbackKind) {
        this.kind = callbackKind;
        this.owner = owner;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Fixes kind at 2, the text edit case, storing the string as owner and the list as payload.
     * The index comes last here but second in the other constructor.
     */
    public h0_2(String str, List list, int i) {
        this.kind = 2;
        this.owner = str;
        this.payload = list;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds above 2 fall through to the RecomposeScopeImpl branch, which expects owner to be a
        // RecomposeScopeImpl and payload an n0. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ScrollNode.a((ScrollNode) this.owner, this.index, (Placeable) this.payload, (Placeable.PlacementScope) obj);
            case 1:
                return LazyListState$prefetchScope$1.a((s8.l) this.owner, this.index, (LazyListMeasureResult) this.payload, (LazyLayoutPrefetchState.PrefetchResultScope) obj);
            case 2:
                return ImeEditCommand_androidKt.b((String) this.owner, (List) this.payload, this.index, (TextFieldBuffer) obj);
            default:
                return RecomposeScopeImpl.a((RecomposeScopeImpl) this.owner, this.index, (n0) this.payload, (Composition) obj);
        }
    }
}
