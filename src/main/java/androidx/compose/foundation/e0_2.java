/*
 * Binds a MagnifierNode to a kind code, and on invoke returns the result of MagnifierNode.a for
 * kind 0, b for kind 1, or c for anything else.
 */
package androidx.compose.foundation;

public final class e0_2 implements s8.a_2 {
    public final int kind;
    public final MagnifierNode node;

    public e0_2(MagnifierNode magnifierNode, int callbackKind) {
        this.kind = callbackKind;
        this.node = magnifierNode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MagnifierNode.a(this.node);
            case 1:
                return MagnifierNode.b(this.node);
            default:
                return MagnifierNode.c(this.node);
        }
    }
}
