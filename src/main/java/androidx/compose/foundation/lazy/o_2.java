/*
 * Routes a single argument to one of many static functions according to kind, so one class can
 * stand in for many different callbacks. The targets span lazy list, grid and staggered grid,
 * selection, carousel, pull-to-refresh, snapshot and text saver code. invoke() casts its argument
 * to the type the chosen callee takes and returns that callee's result. Kinds 0 through 28 each
 * have their own branch, and every other value falls through to SaversKt.j0.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.selection.SelectableGroupKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stateless single-argument callback; kind alone chooses the target, so the same instance
 * always forwards to the same function.
 */
public final class o_2 implements Function1 {
    // selects which function invoke() forwards to
    public final int kind;

    /**
     * No range check happens here. A negative or out-of-range kind is accepted and later routed to
     * the default branch.
     */
    public o_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return LazyListScope.c((Integer) p1);
            case 1:
                // Kinds 1, 4, 8, 17 and 18 all take a List. The raw cast does not check the
                // element type, so a list of the wrong elements gets past this line.
                return LazyListState.a((List) p1);
            case 2:
                return LazyGridIntervalContent.g((LazyGridItemSpanScope) p1);
            case 3:
                return LazyGridMeasureKt.c((Placeable.PlacementScope) p1);
            case 4:
                return LazyGridState.d((List) p1);
            case 5:
                return LazyGridStateKt.d((Integer) p1);
            case 6:
                return LazyGridStateKt.b((Integer) p1);
            case 7:
                return LazyStaggeredGridMeasureKt.b((Placeable.PlacementScope) p1);
            case 8:
                return LazyStaggeredGridState.b((List) p1);
            case 9:
                return SelectableGroupKt.a((SemanticsPropertyReceiver) p1);
            case 10:
                return SelectionMagnifierKt.b((Offset) p1);
            case 11:
                return SelectionMagnifierKt.d((AnimationVector2D) p1);
            case 12:
                // The cast is to the boxed Long, so an Integer argument such as 5 throws here even
                // though it holds a whole number.
                return SelectionRegistrarImpl.c((Long) p1);
            case 13:
                return TextFieldSelectionManager.a((TextFieldValue) p1);
            case 14:
                return CarouselKt.h((SemanticsPropertyReceiver) p1);
            case 15:
                return CarouselKt.k((SemanticsPropertyReceiver) p1);
            case 16:
                return CarouselKt.f((Placeable.PlacementScope) p1);
            case 17:
                return CarouselPagerState.h((List) p1);
            case 18:
                return CarouselState.a((List) p1);
            case 19:
                return PullToRefreshDefaults.c((ContentDrawScope) p1);
            case 20:
                // Requires a boxed Float; a Double such as 0.5 fails this cast.
                return PullToRefreshStateImpl.b((Float) p1);
            case 21:
                return RetainedValuesStoreRegistry.a(p1);
            case 22:
                return GlobalSnapshot.a(p1);
            case 23:
                return SnapshotKt.a((SnapshotIdSet) p1);
            case 24:
                return AnnotatedStringKt.e((AnnotatedString.Annotation) p1);
            case 25:
                return MultiParagraphKt.a((ParagraphInfo) p1);
            case 26:
                return SaversKt.x(p1);
            case 27:
                return SaversKt.k(p1);
            case 28:
                return SaversKt.G(p1);
            // Catches every kind above 28 and every negative kind.
            default:
                return SaversKt.j0(p1);
        }
    }
}
