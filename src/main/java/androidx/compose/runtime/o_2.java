/*
 * Presents a MovableContent as a Function5. Invoke forwards the content and three uncast
 * arguments, plus a Composer and an Integer, to one of two MovableContentKt helpers, with kind 0
 * choosing one and any other kind the second.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function5;

public final class o_2 implements Function5 {
    public final int kind;
    public final MovableContent content;

    public o_2(MovableContent content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        switch (this.kind) {
            case 0: return MovableContentKt.j(this.content, p1, p2, p3, (Composer) p4, (Integer) p5);
            default: return MovableContentKt.l(this.content, p1, p2, p3, (Composer) p4, (Integer) p5);
        }
    }
}
