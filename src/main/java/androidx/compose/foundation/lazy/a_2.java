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
 * same values; a picks the vertical or horizontal entry point.
 */
public final class a_2 implements Function2 {
    // 0 lays the list out vertically, any other value horizontally
    public final int a;

    public final Modifier b;
    public final boolean e;
    public final PaddingValues d;
    /**
     * Typed as Object because its concrete type depends on a: a vertical arrangement when a is 0,
     * a horizontal one otherwise.
     */
    public final Object f0; // arrangement
    /**
     * Holds a horizontal alignment when a is 0 and a vertical alignment otherwise; invoke() casts
     * it to match.
     */
    public final Object g0; // alignment
    public final FlingBehavior f;
    public final boolean x;
    public final OverscrollEffect y;
    public final Function1 X;
    public final int Y;
    public final int Z;
    public final LazyListState c;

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
        this.a = kind;
        this.b = modifier;
        this.c = state;
        this.d = contentPadding;
        this.e = reverseLayout;
        this.f0 = verticalArrangement;
        this.g0 = horizontalAlignment;
        this.f = flingBehavior;
        this.x = userScrollEnabled;
        this.y = overscrollEffect;
        this.X = content;
        this.Y = changed;
        this.Z = changed1;
    }

    @Override
    public Object invoke(Object p1, Object i) {
        switch (a) {
            case 0: {
                androidx.compose.foundation.layout.Arrangement.Vertical verticalArrangement = (androidx.compose.foundation.layout.Arrangement.Vertical) this.f0;
                androidx.compose.ui.Alignment.Horizontal horizontalAlignment = (androidx.compose.ui.Alignment.Horizontal) this.g0;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // Arguments are forwarded in the fixed positional order the callee expects, so
                // swapping Y and Z or the booleans would silently pass wrong values.
                return LazyDslKt.b(b, c, d, e, verticalArrangement, horizontalAlignment, f, x, y, X, Y, Z, composer, n);
            }
            // Every nonzero a lands here, so a mismatched f0 or g0 type only fails at call time,
            // not at construction.
            default: {
                androidx.compose.foundation.layout.Arrangement.Horizontal horizontalArrangement = (androidx.compose.foundation.layout.Arrangement.Horizontal) this.f0;
                androidx.compose.ui.Alignment.Vertical verticalAlignment = (androidx.compose.ui.Alignment.Vertical) this.g0;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                return LazyDslKt.f(b, c, d, e, horizontalArrangement, verticalAlignment, f, x, y, X, Y, Z, composer, n);
            }
        }
    }
}
