package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Placement callback holding precomputed placeables and offsets; a selects list or grid placement.
 */
public final class m_2 implements Function1 {
    public final int a;
    public final boolean d;
    public final List b;
    public final List c;

    /**
     * The two lists are kept by reference and read when placement runs, so they must stay in step
     * with each other until then.
     */
    public m_2(List placeables, List offsets, boolean extraSpaceEnd, int kind) {
        this.a = kind;
        this.b = placeables;
        this.c = offsets;
        this.d = extraSpaceEnd;
    }

    @Override
    public Object invoke(Object p1) {
        switch (a) {
            case 0:
                // The same stored lists serve both branches; only the receiver of the placement
                // differs.
                return LazyListMeasureKt.d(b, c, d, (Placeable.PlacementScope) p1);
            default:
                return LazyGridMeasureKt.b(b, c, d, (Placeable.PlacementScope) p1);
        }
    }
}
