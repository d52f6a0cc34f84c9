/*
 * Presents a MovableContent as a six-argument Function6. Invoke forwards the content and the first
 * four arguments uncast, casts the last two to Composer and Integer, and calls one of two
 * MovableContentKt helpers chosen by kind.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function6;

public final class k_2 implements Function6 {
    public final int kind;
    public final MovableContent content;

    public k_2(MovableContent content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        switch (this.kind) {
            case 0: return MovableContentKt.o(this.content, p1, p2, p3, p4, (Composer) p5, (Integer) p6);
            default: return MovableContentKt.c(this.content, p1, p2, p3, p4, (Composer) p5, (Integer) p6);
        }
    }
}
