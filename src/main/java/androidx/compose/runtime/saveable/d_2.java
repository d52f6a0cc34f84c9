/*
 * Binds one captured object to a Function1 used in saving and restoring. Kind decides whether
 * captured is a SaveableStateHolderImpl, a Function1 or a Saver, and how arg is cast before the
 * matching helper runs.
 */
package androidx.compose.runtime.saveable;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class d_2 implements Function1 {
    public final int kind;
    public final Object captured;

    public d_2(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: return SaveableStateHolderImpl.c((SaveableStateHolderImpl) captured, arg);
            // The argument order flips here, with arg first and captured second.
            case 1: return MapSaverKt.a((List) arg, (Function1) captured);
            default: return RememberSaveableKt.a((Saver) captured, (MutableState) arg);
        }
    }
}
