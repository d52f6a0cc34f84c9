package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Like the plain placement callback but also carries a MutableState, passed first to the chosen
 * list or grid placement.
 */
public final class n_2 implements Function1 {
    public final int a;

    public final boolean e;
    public final MutableState b;
    public final List c;
    public final List d;

    /**
     * Constructor order is state, placeables, offsets, flag; invoke() forwards them in that same
     * order.
     */
    public n_2(MutableState state, List placeables, List offsets, boolean extraSpaceEnd, int kind) {
        this.a = kind;
        this.b = state;
        this.c = placeables;
        this.d = offsets;
        this.e = extraSpaceEnd;
    }

    @Override
    public Object invoke(Object p1) {
        switch (a) {
            case 0:
                // p1 must be a Placeable.PlacementScope; anything else fails the cast.
                return LazyListMeasureKt.c(b, c, d, e, (Placeable.PlacementScope) p1);
            default:
                return LazyGridMeasureKt.a(b, c, d, e, (Placeable.PlacementScope) p1);
        }
    }
}
