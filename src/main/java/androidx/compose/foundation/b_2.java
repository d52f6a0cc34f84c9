/*
 * Stores two captured values with a kind code. When invoked with one argument, it passes both
 * captured values and that argument to the static function for that kind. Cases 1 and 4 receive an
 * interaction source, an interaction and a Throwable, and cases 2 and 3 draw a border from a Path
 * or a generic Outline.
 */
package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

// Dispatches on kind to a lambda body capturing two values.
public final class b_2 implements s8.l {
    /**
     * Selects the case in invoke, and any value other than 0 through 3 goes to the FocusableNode
     * call.
     */
    public final int kind;
    /**
     * first and second are typed as Object, so only the kind fixes their real types. For example,
     * kind 2 needs a Path and a Brush, and kind 3 needs an Outline.Generic and a Brush.
     */
    public final Object first;
    public final Object second;

    public b_2(int callbackKind, Object first, Object second) {
        this.kind = callbackKind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AndroidExternalSurface_androidKt.b((s8.l) this.first, (AndroidExternalSurfaceState) this.second, (Context) obj);
            case 1:
                return AbstractClickableNode.c((MutableInteractionSource) this.first, (PressInteraction.Cancel) this.second, (Throwable) obj);
            case 2:
                return BorderModifierNode.a((Path) this.first, (Brush) this.second, (ContentDrawScope) obj);
            case 3:
                return BorderModifierNode.e((Outline.Generic) this.first, (Brush) this.second, (ContentDrawScope) obj);
            default:
                return FocusableNode.a((MutableInteractionSource) this.first, (Interaction) this.second, (Throwable) obj);
        }
    }
}
