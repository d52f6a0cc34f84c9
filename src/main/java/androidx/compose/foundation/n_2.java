/*
 * Captures every argument of a tooltip composable call. It replays them, with the Composer and
 * boxed int given to invoke, into BasicTooltipKt.i for kind 0 or BasicTooltip_androidKt.a for any
 * other kind. Both targets get the same eleven arguments in the same order, so the two kinds
 * differ only in which function runs.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import s8.p_2;

public final class n_2 implements p_2 {
    public final int kind;
    public final PopupPositionProvider provider;
    public final p_2 contentFn;
    public final BasicTooltipState state;
    public final Modifier modifier;
    public final boolean flag;
    public final boolean flag2;
    public final p_2 content;
    public final int changed;
    public final int changed1;

    /**
     * kind is the last parameter and is not range-checked, so any value other than 0 selects the
     * BasicTooltip_androidKt branch.
     */
    public n_2(PopupPositionProvider popupPositionProvider, p_2 composableContent, BasicTooltipState basicTooltipState, Modifier modifier, boolean flag, boolean flag2, p_2 composableContent2, int changed, int changed1, int kind) {
        this.kind = kind;
        this.provider = popupPositionProvider;
        this.contentFn = composableContent;
        this.state = basicTooltipState;
        this.modifier = modifier;
        this.flag = flag;
        this.flag2 = flag2;
        this.content = composableContent2;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument is unboxed here, so a null obj2 would throw
                // NullPointerException.
                int intValue = (Integer) obj2;
                return BasicTooltipKt.i(this.provider, this.contentFn, this.state, this.modifier, this.flag, this.flag2, this.content, this.changed, this.changed1, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return BasicTooltip_androidKt.a(this.provider, this.contentFn, this.state, this.modifier, this.flag, this.flag2, this.content, this.changed, this.changed1, composer2, intValue2);
        }
    }
}
