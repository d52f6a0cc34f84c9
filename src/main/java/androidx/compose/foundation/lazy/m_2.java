/*
 * Defers placement until a Placeable.PlacementScope arrives. invoke() then hands the stored
 * placeables, offsets and extraSpaceEnd flag to LazyListMeasureKt for kind 0, or to
 * LazyGridMeasureKt for any other kind. The lists are kept as given, so changes made to them
 * before invoke() runs are seen.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Placement callback holding precomputed placeables and offsets; kind selects list or grid
 * placement.
 */
public final class m_2 implements Function1 {
    public final int kind;
    public final boolean extraSpaceEnd;
    public final List placeables;
    public final List offsets;

    public m_2(List placeables, List offsets, boolean extraSpaceEnd, int kind) {
        this.kind = kind;
        this.placeables = placeables;
        this.offsets = offsets;
        this.extraSpaceEnd = extraSpaceEnd;
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return LazyListMeasureKt.d(placeables, offsets, extraSpaceEnd, (Placeable.PlacementScope) p1);
            default:
                return LazyGridMeasureKt.b(placeables, offsets, extraSpaceEnd, (Placeable.PlacementScope) p1);
        }
    }
}
