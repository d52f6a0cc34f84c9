package androidx.compose.runtime.saveable;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

/**
 * The captured value's type depends on kind: kinds 0 and 1 use a Function2, and any other kind
 * uses a Saver whose p2 must be a MutableState.
 */
public final class a_2 implements Function2 {
    public final int kind;
    public final Object captured;

    public a_2(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: return ListSaverKt.a((Function2) captured, (SaverScope) p1, p2);
            case 1: return MapSaverKt.b((Function2) captured, (SaverScope) p1, p2);
            default: return RememberSaveableKt.c((Saver) captured, (SaverScope) p1, (MutableState) p2);
        }
    }
}
