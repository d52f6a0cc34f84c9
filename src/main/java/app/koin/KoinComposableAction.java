/*
 * Two-argument Kotlin function object invoked with a Compose Composer and an Integer flags value,
 * which it forwards with the stored block, content and changed values to one of three static
 * helpers picked by kind.
 */
package app.koin;

import androidx.compose.runtime.Composer;

import org.koin.compose.KoinApplicationKt;
import org.koin.compose.scope.KoinScopeKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class KoinComposableAction implements Function2 {
    public final int changed;

    public final Function1 block;

    public final Function2 content;

    public KoinComposableAction(
            final Function1 block,
            final Function2 content,
            int changed,
            int kind) {
        this.kind = kind;
        this.block = block;
        this.content = content;
        this.changed = changed;
    }


    /**
     * Kind 0 and 1 select the two KoinApplicationKt helpers; every other value goes to
     * KoinScopeKt.b.
     */
    public final int kind;

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // The casts throw ClassCastException unless the arguments are a Composer and an Integer,
        // and unboxing a null p2 throws NullPointerException.
        Composer composer = (Composer) p1;
        int flags = (Integer) p2;
        switch (kind) {
            case 0:
                return KoinApplicationKt.k(this.block, this.content, this.changed, composer, flags);
            case 1:
                return KoinApplicationKt.n(this.block, this.content, this.changed, composer, flags);
            default:
                return KoinScopeKt.b(this.block, this.content, this.changed, composer, flags);
        }
    }
}
