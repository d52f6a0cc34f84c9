/*
 * Carries a MutableState together with the placeables, offsets and extraSpaceEnd flag until a
 * Placeable.PlacementScope is supplied. invoke() then passes the state first to
 * LazyListMeasureKt.c for kind 0, or to LazyGridMeasureKt.a otherwise.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class n_2 implements Function1 {
    public final int kind;

    public final boolean extraSpaceEnd;
    public final MutableState state;
    public final List placeables;
    public final List offsets;

    public n_2(MutableState state, List placeables, List offsets, boolean extraSpaceEnd, int kind) {
        this.kind = kind;
        this.state = state;
        this.placeables = placeables;
        this.offsets = offsets;
        this.extraSpaceEnd = extraSpaceEnd;
    }

    @Override
    public Object invoke(Object p1) {
        // Only kind 0 takes the list path; every nonzero kind, negative ones included, goes to the
        // grid helper.
        switch (kind) {
            case 0:
                return LazyListMeasureKt.c(state, placeables, offsets, extraSpaceEnd, (Placeable.PlacementScope) p1);
            default:
                return LazyGridMeasureKt.a(state, placeables, offsets, extraSpaceEnd, (Placeable.PlacementScope) p1);
        }
    }
}
