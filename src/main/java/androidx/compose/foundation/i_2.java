/*
 * Captures one string and, given a SemanticsPropertyReceiver, forwards both to a semantics
 * function chosen by kind: BasicTooltipKt.e for 0, CanvasKt.b for 1, and ImageKt.b for any other
 * value.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class i_2 implements s8.l {
    public final int kind;
    public final String text;

    public i_2(String str, int callbackKind) {
        this.kind = callbackKind;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        String str = this.text;
        // The cast happens before the switch, so an argument that is not a receiver fails for
        // every kind.
        SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
        switch (i) {
            case 0:
                return BasicTooltipKt.e(str, semanticsPropertyReceiver);
            case 1:
                return CanvasKt.b(str, semanticsPropertyReceiver);
            default:
                return ImageKt.b(str, semanticsPropertyReceiver);
        }
    }
}
