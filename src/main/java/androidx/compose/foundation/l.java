/*
 * Stores the arguments of one composable call and replays them when invoked with a Composer and a
 * boxed int. The fields first, second and third are shared by both kinds but hold different types
 * in each. content is typed y7.o_2 and is cast to p_2 or q_2 depending on the kind.
 */
package androidx.compose.foundation;

import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import s8.p_2;
import s8.q_2;

// Composable body for either the tooltip popup (kind 0) or the time picker (kind 1).
public final class l implements p_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final y7.o_2 content;
    /**
     * changedBits is passed unchanged to the target as its own argument, separate from the int
     * that invoke receives.
     */
    public final int changedBits;

    public l(PopupPositionProvider popupPositionProvider, BasicTooltipState basicTooltipState, ib.i0_2 scope, boolean flag, p_2 composableContent, int changedBits) {
        this.kind = 0;
        this.first = popupPositionProvider;
        this.second = basicTooltipState;
        this.third = scope;
        this.flag = flag;
        this.content = composableContent;
        this.changedBits = changedBits;
    }

    /**
     * Sets kind 1 and stores the shape, click action and colors in first, second and third. The
     * two constructors are told apart by the type of their first parameter.
     */
    public l(boolean flag, Shape shape, s8.a_2 clickAction, TimePickerColors timePickerColors, q_2 composableContent2, int changedBits) {
        this.kind = 1;
        this.flag = flag;
        this.first = shape;
        this.second = clickAction;
        this.third = timePickerColors;
        this.content = composableContent2;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.first;
                BasicTooltipState basicTooltipState = (BasicTooltipState) this.second;
                ib.i0_2 scope = (ib.i0_2) this.third;
                boolean flag = this.flag;
                p_2 composableContent = (p_2) this.content;
                // obj must be the Composer and obj2 an Integer, otherwise the casts throw
                // ClassCastException.
                return BasicTooltipKt.f(popupPositionProvider, basicTooltipState, scope, flag, composableContent, this.changedBits, (Composer) obj, (Integer) obj2);
            // Any kind other than 0 takes this branch, which casts content to q_2 rather than p_2.
            default:
                Shape shape = (Shape) this.first;
                s8.a_2 clickAction = (s8.a_2) this.second;
                TimePickerColors timePickerColors = (TimePickerColors) this.third;
                q_2 composableContent2 = (q_2) this.content;
                return TimePickerKt.u(this.flag, shape, clickAction, timePickerColors, composableContent2, this.changedBits, (Composer) obj, (Integer) obj2);
        }
    }
}
