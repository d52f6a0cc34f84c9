/*
 * Wraps a ScrollNode so that ScrollNode.b (kind 0) or ScrollNode.d (any other kind) can be read as
 * a no-argument function.
 */
package androidx.compose.foundation;

public final class j0_2 implements s8.a_2 {
    public final int kind;
    public final ScrollNode node;

    public j0_2(ScrollNode scrollNode, int callbackKind) {
        this.kind = callbackKind;
        this.node = scrollNode;
    }

    @Override
    public final Object invoke() {
        float value;
        switch (this.kind) {
            case 0:
                value = ScrollNode.b(this.node);
                break;
            default:
                value = ScrollNode.d(this.node);
                break;
        }
        // The float result is boxed because invoke must return an Object.
        return Float.valueOf(value);
    }
}
