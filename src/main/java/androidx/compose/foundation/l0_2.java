/*
 * Passes a SaverScope and a ScrollState to ScrollState.b and returns its result.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.saveable.SaverScope;

import s8.p_2;

public final class l0_2 implements p_2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ScrollState.b((SaverScope) obj, (ScrollState) obj2);
    }
}
