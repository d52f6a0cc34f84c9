/*
 * Holds an offset, a Placeable and an extra int. On invoke with a placement scope, it forwards
 * them to ScrollNode.c or MinimumInteractiveModifierNode.a.
 */
package androidx.compose.foundation;

import androidx.compose.material3.MinimumInteractiveModifierNode;
import androidx.compose.ui.layout.Placeable;

public final class i0_2 implements s8.l {
    public final int kind;
    public final int offset;
    public final Placeable placeable;
    public final int extra;

    /**
     * The two constructors differ only in whether the Placeable or the first int comes first, and
     * that order picks the kind: int first gives 1, Placeable first gives 0.
     */
    public i0_2(int offset1, Placeable placeable, int extra) {
        this.kind = 1;
        this.offset = offset1;
        this.placeable = placeable;
        this.extra = extra;
    }

    public i0_2(Placeable placeable, int offset1, int extra) {
        this.kind = 0;
        this.placeable = placeable;
        this.offset = offset1;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches get the arguments in the same order: offset, placeable, extra, then the
        // scope.
        switch (this.kind) {
            case 0:
                return ScrollNode.c(this.offset, this.placeable, this.extra, (Placeable.PlacementScope) obj);
            default:
                return MinimumInteractiveModifierNode.a(this.offset, this.placeable, this.extra, (Placeable.PlacementScope) obj);
        }
    }
}
