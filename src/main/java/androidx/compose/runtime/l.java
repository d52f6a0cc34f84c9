/*
 * Presents a MovableContent as a Function3. Invoke forwards the content, an uncast first argument,
 * a Composer and an Integer to one of two MovableContentKt helpers, with kind 0 picking one and
 * every other kind the other.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function3;

public final class l implements Function3 {
    public final int kind;
    public final MovableContent content;

    public l(MovableContent content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0:
                return MovableContentKt.b(this.content, p1, (Composer) p2, (Integer) p3);
            default:
                return MovableContentKt.g(this.content, p1, (Composer) p2, (Integer) p3);
        }
    }
}
