/*
 * Stateless Function1 that casts its argument to a NextFrameEndAwaiter and hands it to
 * NextFrameEndCallbackQueue.b.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function1;

public final class q_2 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return NextFrameEndCallbackQueue.b((NextFrameEndCallbackQueue.NextFrameEndAwaiter) arg);
    }
}
