/*
 * Adapts IndicationKt.b to a three-argument function that receives a Modifier, a Composer and a
 * boxed int, and puts the captured indication and interaction source in front of them.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import s8.q_2;

public final class d0_2 implements q_2 {
    public final Indication indication;
    public final InteractionSource interactionSource;

    public d0_2(InteractionSource interactionSource, Indication indication) {
        this.indication = indication;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        // The third argument must be an Integer, and it is unboxed here, so a null would throw
        // NullPointerException.
        int intValue = (Integer) obj3;
        return IndicationKt.b(this.indication, this.interactionSource, modifier, composer, intValue);
    }
}
