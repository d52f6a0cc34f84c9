package androidx.compose.foundation.lazy;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Bundles the arguments of a lazy list call so the composable can be invoked again later with the
 * same values; kind picks the vertical or horizontal entry point.
 */
public final class a_2 implements Function2 {
    // 0 lays the list out vertically, any other value horizontally
    public final int kind;

    public final Modifier modifier;
    public final boolean reverseLayout;
    public final PaddingValues contentPadding;
    /**
     * Typed as Object because its concrete type depends on kind: a vertical arrangement when kind
     * is 0, a horizontal one otherwise.
     */
    public final Object arrangement;
    /**
     * Holds a horizontal alignment when kind is 0 and a vertical alignment otherwise; invoke()
     * casts it to match.
     */
    public final Object alignment;
    public final FlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final OverscrollEffect overscrollEffect;
    public final Function1 content;
    public final int changed;
    public final int changed1;
    public final LazyListState state;

    public a_2(
            Modifier modifier,
            LazyListState state,
            PaddingValues contentPadding,
            boolean reverseLayout,
            Object verticalArrangement,
            Object horizontalAlignment,
            FlingBehavior flingBehavior,
            boolean userScrollEnabled,
            OverscrollEffect overscrollEffect,
            Function1 content,
            int changed,
            int changed1,
            int kind
    ) {
        this.kind = kind;
        this.modifier = modifier;
        this.state = state;
        this.contentPadding = contentPadding;
        this.reverseLayout = reverseLayout;
        this.arrangement = verticalArrangement;
        this.alignment = horizontalAlignment;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.overscrollEffect = overscrollEffect;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object p1, Object i) {
        switch (kind) {
            case 0: {
                androidx.compose.foundation.layout.Arrangement.Vertical verticalArrangement = (androidx.compose.foundation.layout.Arrangement.Vertical) this.arrangement;
                androidx.compose.ui.Alignment.Horizontal horizontalAlignment = (androidx.compose.ui.Alignment.Horizontal) this.alignment;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // Arguments are forwarded in the fixed positional order the callee expects, so
                // swapping changed and changed1 or the booleans would silently pass wrong values.
                return LazyDslKt.b(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment, flingBehavior, userScrollEnabled, overscrollEffect, content, changed, changed1, composer, n);
            }
            // Every nonzero kind lands here, so a mismatched arrangement or alignment type only
            // fails at call time, not at construction.
            default: {
                androidx.compose.foundation.layout.Arrangement.Horizontal horizontalArrangement = (androidx.compose.foundation.layout.Arrangement.Horizontal) this.arrangement;
                androidx.compose.ui.Alignment.Vertical verticalAlignment = (androidx.compose.ui.Alignment.Vertical) this.alignment;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                return LazyDslKt.f(modifier, state, contentPadding, reverseLayout, horizontalArrangement, verticalAlignment, flingBehavior, userScrollEnabled, overscrollEffect, content, changed, changed1, composer, n);
            }
        }
    }
}
