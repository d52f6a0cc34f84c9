/*
 * Binds one captured object to a two-argument Function2 and routes it, with both arguments, to a
 * recomposer, snapshot-flow, composer or movable-content helper chosen by kind.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.Channel;

/**
 * Shared Function2 whose captured object's type depends on kind.
 */
public final class u_2 implements Function2 {
    public final int kind;
    public final Object captured;

    public u_2(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            // Kinds 0 and 1 take the same Set-and-Snapshot argument pair but differ in captured, a
            // Recomposer for kind 0 and a Channel for kind 1.
            case 0: return Recomposer$recompositionRunner$2.g((Recomposer) captured, (Set) arg1, (Snapshot) arg2);
            case 1: return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.g((Channel) captured, (Set) arg1, (Snapshot) arg2);
            // Kind 2 casts only arg1, to Integer, and passes arg2 uncast.
            case 2: return ComposerKt.a((RememberManager) captured, (Integer) arg1, arg2);
            // Any kind above 2 expects arg1 to be the Composer, arg2 the Integer and captured a
            // MovableContent.
            default: return MovableContentKt.p((MovableContent) captured, (Composer) arg1, (Integer) arg2);
        }
    }
}
