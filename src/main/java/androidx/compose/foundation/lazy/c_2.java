/*
 * Stores the arguments for a vertical list call, a horizontal list call or an IconButtonKt toggle
 * call, and replays that call when invoked with a Composer and an int. The first constructor
 * stores the caller's kind, and the second fixes it at 2. invoke() casts the untyped slots back to
 * the types its chosen branch expects. Modifier b, booleans e and x, Function1 y and ints X and Y
 * keep one declared type in every branch; the other slots change meaning with a.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconToggleButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Kinds 0 and 1 go to LazyDslKt.e and LazyDslKt.c. Every other value takes the IconButtonKt
 * branch, including the 2 set by the toggle constructor.
 */
public final class c_2 implements Function2 {
    // selects which composable invoke() calls
    public final int a;

    public final Modifier b;
    public final Object c; // list state or shape
    public final Object d; // padding values or colors
    /**
     * Holds the orientation parameter for the list kinds and the checked flag for the toggle. The
     * list calls pass it fourth, but the toggle call passes it first.
     */
    public final boolean e;
    public final Object f; // fling behavior or content
    public final Object f0; // alignment or interaction source
    /**
     * Holds enableFading for the list kinds and enabled for the toggle.
     */
    public final boolean x;
    /**
     * Holds content for the list kinds and onCheckedChange for the toggle. It is passed through
     * without a cast in every branch.
     */
    public final Function1 y;
    public final int X;
    public final int Y;
    public final Object Z; // arrangement or border

    /**
     * Used for kinds 0 and 1. Nothing here checks that the arrangement and alignment suit the
     * kind; only the casts in invoke() do.
     */
    public c_2(Modifier modifier, LazyListState listState, PaddingValues contentPadding, boolean orientation, Object verticalArrangement, Object horizontalAlignment, FlingBehavior flingBehavior, boolean enableFading, Function1 content, int changed, int changed1, int kind) {
        this.a = kind;
        this.b = modifier;
        this.c = listState;
        this.d = contentPadding;
        this.e = orientation;
        this.Z = verticalArrangement;

        this.f0 = horizontalAlignment;
        this.f = flingBehavior;

        this.x = enableFading;
        this.y = content;
        this.X = changed;
        this.Y = changed1;
    }

    /**
     * Fixes kind 2 so invoke() reaches the default branch. content goes into f and onCheckedChange
     * into y, whereas for the list kinds y carries the content.
     */
    public c_2(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, Shape shape, IconToggleButtonColors colors, BorderStroke border, MutableInteractionSource interactionSource, Function2 content, int changed, int changed1) {
        this.a = 2;
        this.e = checked;
        this.y = onCheckedChange;
        this.b = modifier;
        this.x = enabled;
        this.c = shape;

        this.d = colors;
        this.Z = border;
        this.f0 = interactionSource;
        this.f = content;

        this.X = changed;
        this.Y = changed1;
    }

    @Override
    public Object invoke(Object p1, Object i) {
        switch (a) {
            case 0: {
                LazyListState listState = (LazyListState) this.c;
                PaddingValues contentPadding = (PaddingValues) this.d;
                androidx.compose.foundation.layout.Arrangement.Vertical verticalArrangement = (androidx.compose.foundation.layout.Arrangement.Vertical) this.Z;
                androidx.compose.ui.Alignment.Horizontal horizontalAlignment = (androidx.compose.ui.Alignment.Horizontal) this.f0;
                FlingBehavior flingBehavior = (FlingBehavior) this.f;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // After the fling behavior come x, then y as content, then X and Y.
                return LazyDslKt.e(b, listState, contentPadding, e, verticalArrangement, horizontalAlignment, flingBehavior, x, y, X, Y, composer, n);
            }
            case 1: {
                LazyListState listState = (LazyListState) this.c;
                PaddingValues contentPadding = (PaddingValues) this.d;
                androidx.compose.foundation.layout.Arrangement.Horizontal horizontalArrangement = (androidx.compose.foundation.layout.Arrangement.Horizontal) this.Z;
                androidx.compose.ui.Alignment.Vertical verticalAlignment = (androidx.compose.ui.Alignment.Vertical) this.f0;
                FlingBehavior flingBehavior = (FlingBehavior) this.f;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                return LazyDslKt.c(b, listState, contentPadding, e, horizontalArrangement, verticalAlignment, flingBehavior, x, y, X, Y, composer, n);
            }
            // Reached for kind 2 and for any kind other than 0 and 1.
            default: {
                Shape shape = (Shape) this.c;
                IconToggleButtonColors colors = (IconToggleButtonColors) this.d;
                androidx.compose.foundation.BorderStroke border = (androidx.compose.foundation.BorderStroke) this.Z;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.f0;
                Function2 content = (Function2) this.f;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // e and y lead the argument list here, followed by Modifier b and x, matching the
                // toggle constructor's parameter order.
                return IconButtonKt.l(e, y, b, x, shape, colors, border, interactionSource, content, X, Y, composer, n);
            }
        }
    }
}
