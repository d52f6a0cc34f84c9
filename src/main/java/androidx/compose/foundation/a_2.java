/*
 * Lets one class stand for two no-argument callbacks on an AbstractClickableNode, choosing between
 * them with the integer stored when the object is built.
 */
package androidx.compose.foundation;

// Dispatches on kind to one of the clickable node's callbacks.
public final class a_2 implements s8.a_2 {
    public final int kind;
    public final AbstractClickableNode node;

    public a_2(AbstractClickableNode abstractClickableNode, int callbackKind) {
        this.kind = callbackKind;
        this.node = abstractClickableNode;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 goes to b, so values such as 1 or 7 behave the same.
        switch (this.kind) {
            case 0:
                return AbstractClickableNode.a(this.node);
            default:
                return AbstractClickableNode.b(this.node);
        }
    }
}
