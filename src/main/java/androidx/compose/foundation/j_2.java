/*
 * Captures a BasicTooltipState and an ib.i0_2 value, and calls BasicTooltipKt.h or
 * BasicTooltipKt.b with them.
 */
package androidx.compose.foundation;

public final class j_2 implements s8.a_2 {
    public final int kind;
    public final BasicTooltipState state;
    public final ib.i0_2 source;

    /**
     * The constructor argument order chooses the kind: state first gives 0, source first gives 1.
     * Both calls still pass state before source.
     */
    public j_2(BasicTooltipState state, ib.i0_2 source) {
        this.kind = 0;
        this.state = state;
        this.source = source;
    }

    public j_2(ib.i0_2 source, BasicTooltipState state) {
        this.kind = 1;
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BasicTooltipKt.h(this.state, this.source);
            default:
                return BasicTooltipKt.b(this.state, this.source);
        }
    }
}
