/*
 * Binds one captured object to a single-argument Function1. On each invoke it forwards the
 * captured object and the argument to the helper chosen by kind, across nested movable content,
 * snapshot flow, composer, recomposer and typed snapshot state helpers.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

/**
 * A single Function1 shared by eleven lambdas. The type of captured depends on kind, and a kind
 * paired with the wrong captured object throws ClassCastException.
 */
public final class p_2 implements Function1 {
    public final int kind;
    public final Object captured;

    public p_2(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: return NestedContentMap.a((MovableContentStateReference) captured, (NestedMovableContent) arg);
            case 1: return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.i((MutableScatterSet) captured, arg);
            // Kind 2 casts neither value, so any captured object and argument pass straight
            // through.
            case 2: return ComposerImpl.e(captured, arg);
            case 3: return MovableContentState.a((MovableContentState) captured, (MovableContentStateReference) arg);
            case 4: return Recomposer.d((ControlledComposition) captured, arg);
            case 5: return Recomposer.h((Recomposer) captured, (Throwable) arg);
            // Kinds 6 to 9 cast arg to the box matching each state class, so for example an
            // Integer given to kind 6 fails its Double cast.
            case 6: return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) captured, (Double) arg);
            case 7: return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) captured, (Float) arg);
            case 8: return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) captured, (Integer) arg);
            case 9: return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) captured, (Long) arg);
            // Kind 10 and any unmatched kind reach SnapshotMutableStateImpl, with arg passed
            // uncast.
            default: return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) captured, arg);
        }
    }
}
