/*
 * Stateless Function1. For kind 0 it casts value to a Map for SaveableStateHolderImpl.a, and for
 * any other kind it passes value uncast to SaverKt.b.
 */
package androidx.compose.runtime.saveable;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class h_2 implements Function1 {
    public final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return SaveableStateHolderImpl.a((Map) value);
            default:
                return SaverKt.b(value);
        }
    }
}
