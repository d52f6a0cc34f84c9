/*
 * Presents a MovableContent as a Function4. Invoke passes the content and two uncast arguments to
 * one of two MovableContentKt helpers, casting the last two arguments to Composer and Integer,
 * with kind 0 choosing one helper.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function4;

public final class n_2 implements Function4 {
    public final int kind;
    public final MovableContent content;

    public n_2(MovableContent content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (this.kind) {
            case 0: return MovableContentKt.m(this.content, p1, p2, (Composer) p3, (Integer) p4);
            default: return MovableContentKt.e(this.content, p1, p2, (Composer) p3, (Integer) p4);
        }
    }
}
