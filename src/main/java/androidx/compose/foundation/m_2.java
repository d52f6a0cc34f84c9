/*
 * Captures a flag, one object, a modifier slot, a content function and two change ints. When
 * invoked with a Composer and a boxed int, it replays them into one of four composable calls.
 * first, modifier and content are loosely typed so they can carry different values per kind. In
 * kind 3 the modifier field holds a second content function instead of a Modifier.
 */
package androidx.compose.foundation;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import s8.p_2;
import s8.q_2;

// Dispatches on kind to one of several composable bodies.
public final class m_2 implements p_2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final y7.o_2 content;
    public final Object modifier;
    public final int changed;
    public final int changed1;

    /**
     * Uses kind exactly as given, and is the only constructor that can produce kind 0 or 2. Its
     * Modifier parameter is stored in the Object field modifier.
     */
    public m_2(boolean flag, Object first, Modifier modifier, y7.o_2 content, int changed, int changed1, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Sets kind 3 and stores composableContent2 in modifier, so for this kind that field is not a
     * Modifier.
     */
    public m_2(SegmentedButtonDefaults segmentedButtonDefaults, boolean flag, p_2 composableContent, p_2 composableContent2, int changed, int changed1) {
        this.kind = 3;
        this.first = segmentedButtonDefaults;
        this.flag = flag;
        this.content = composableContent;
        this.modifier = composableContent2;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Sets kind 1, the DatePickerKt call, with a click action stored as first.
     */
    public m_2(s8.a_2 clickAction, boolean flag, Modifier modifier, p_2 composableContent, int changed, int changed1) {
        this.kind = 1;
        this.first = clickAction;
        this.flag = flag;
        this.modifier = modifier;
        this.content = composableContent;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 to 2 read modifier as a Modifier, while any other kind reads it as a p_2, which
        // matches what the kind 3 constructor stores there.
        switch (this.kind) {
            case 0:
                BasicTooltipState basicTooltipState = (BasicTooltipState) this.first;
                Modifier modifier = (Modifier) this.modifier;
                p_2 composableContent = (p_2) this.content;
                return BasicTooltipKt.d(this.flag, basicTooltipState, modifier, composableContent, this.changed, this.changed1, (Composer) obj, (Integer) obj2);
            case 1:
                s8.a_2 clickAction = (s8.a_2) this.first;
                Modifier modifier2 = (Modifier) this.modifier;
                p_2 composableContent2 = (p_2) this.content;
                return DatePickerKt.m(clickAction, this.flag, modifier2, composableContent2, this.changed, this.changed1, (Composer) obj, (Integer) obj2);
            case 2:
                s8.l callback = (s8.l) this.first;
                Modifier modifier3 = (Modifier) this.modifier;
                q_2 composableContent22 = (q_2) this.content;
                // Here first is an s8.l callback and content is cast to q_2, unlike kinds 0 and 1,
                // which cast it to p_2. The flag comes first in this call.
                return ExposedDropdownMenuKt.c(this.flag, callback, modifier3, composableContent22, this.changed, this.changed1, (Composer) obj, (Integer) obj2);
            default:
                SegmentedButtonDefaults segmentedButtonDefaults = (SegmentedButtonDefaults) this.first;
                p_2 composableContent3 = (p_2) this.content;
                p_2 composableContent4 = (p_2) this.modifier;
                boolean flag = this.flag;
                // Passes the flag second, after the SegmentedButtonDefaults instance, and passes
                // the two stored content functions in the order content, then modifier.
                return SegmentedButtonDefaults.a(segmentedButtonDefaults, flag, composableContent3, composableContent4, this.changed, this.changed1, (Composer) obj, (Integer) obj2);
        }
    }
}
