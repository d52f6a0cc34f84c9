/*
 * Stores the arguments for one of several composable calls so the call can be replayed later as a
 * two-argument function of a Composer and an int. The targets live in LazyDslKt, CardKt,
 * CheckboxKt, DatePickerKt, DateRangePickerKt and IconButtonKt. Each constructor fills the shared
 * untyped slots in the layout that invoke() reads back for matching values of a. The chosen branch
 * casts each slot to the type its callee expects and forwards Modifier b, boolean e and the ints y
 * and X alongside. What a slot holds depends entirely on a, so a constructor and the kind it
 * records must agree.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;

import functions.ComposableContent2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lambdas.ValueProvider;

/**
 * Branch map for a: 0 and 1 go to LazyDslKt, 2 to CardKt, 3 to CheckboxKt, 4 to DatePickerKt, 5 to
 * DateRangePickerKt, and any other value to IconButtonKt. The checkbox constructor fixes a at 3,
 * and every other constructor takes it from the caller.
 */
public final class b_2 implements Function2 {
    // selects which composable invoke() calls
    public final int a;
    /**
     * invoke() reads this as a LazyListState for kinds 0 and 1, a Function0 for kind 2 and the
     * default branch, a ToggleableState for 3, a DatePickerState for 4 and a DateRangePickerState
     * for 5.
     */
    public final Object c;          // list state, toggleable state, date picker state or click action
    /**
     * The one boolean slot. It holds the reverse-layout flag for kinds 0 and 1, the enabled flag
     * for 2, 3 and the default branch, and the firstDayOfWeek parameter for 4 and 5.
     */
    public final boolean e;
    public final Object Y; // arrangement, stroke or colors
    public final Object Z; // alignment, stroke, elevation, border or content
    public final Modifier b;
    public final Object d;  // padding values, value change action, formatter or shape
    public final Object f;  // fling behavior, colors, content or interaction source
    public final Object x;          // content, interaction source or focus requester
    /**
     * y and X are forwarded unchanged in every branch as the two ints just before the Composer.
     * Each constructor stores changed in y and changed1 in X.
     */
    public final int y;
    public final int X;

    /**
     * Fills the slots read by kinds 0 and 1. The arrangement and alignment arrive as Object, so
     * whether they match the kind is checked only by the casts in invoke().
     */
    public b_2(Modifier modifier, LazyListState lazyListState, PaddingValues paddingValues, boolean reverseLayout, Object verticalArrangement, Object horizontalAlignment, FlingBehavior flingBehavior, Function1 content, int changed, int changed1, int kind) {
        this.a = kind;
        this.b = modifier;
        this.c = lazyListState;
        this.d = paddingValues;
        this.e = reverseLayout;
        this.Y = verticalArrangement;

        this.Z = horizontalAlignment;
        this.f = flingBehavior;

        this.x = content;
        this.y = changed;
        this.X = changed1;
    }

    /**
     * Records kind 3, which puts the strokes, colors and interaction source into Y, Z, f and x,
     * exactly where case 3 reads them.
     */
    public b_2(ToggleableState value, Function0 onValueChange, Stroke checkedTrackStroke, Stroke uncheckedTrackStroke, Modifier modifier, boolean enabled, CheckboxColors colors, MutableInteractionSource interactionSource, int changed, int changed1) {
        this.a = 3;
        this.c = value;
        this.d = onValueChange;
        this.Y = checkedTrackStroke;
        this.Z = uncheckedTrackStroke;
        this.b = modifier;
        this.e = enabled;
        this.f = colors;
        this.x = interactionSource;
        this.y = changed;
        this.X = changed1;
    }

    /**
     * Fills the slots read by kinds 4 and 5. invoke() casts state to DatePickerState for 4 and to
     * DateRangePickerState for 5, so passing the other state type fails only when the callback
     * runs.
     */
    public b_2(Object state, Modifier modifier, DatePickerFormatter dateFormatter, DatePickerColors colors, Function2 dateValidator, Function2 topYearPicker, boolean firstDayOfWeek, FocusRequester focusRequester, int changed, int changed1, int kind) {
        this.a = kind;
        this.c = state;
        this.b = modifier;
        this.d = dateFormatter;
        this.Y = colors;

        // Despite the parameter name, whatever is passed here is forwarded as the dateValidator
        // argument; the cast only checks it is a Function2.
        this.Z = dateValidator;
        this.f = topYearPicker;

        // This boolean goes into e, and both date picker branches pass it in the seventh position.
        this.e = firstDayOfWeek;
        this.x = focusRequester;
        this.y = changed;
        this.X = changed1;
    }

    /**
     * Serves kind 2 and the default branch. containerColor and elevation become Y and Z, which are
     * read as CardColors and CardElevation for kind 2 but as IconButtonColors and BorderStroke
     * otherwise. The casts in invoke(), not this signature, decide what each slot must hold.
     */
    public b_2(Function0 value, Modifier modifier, boolean enabled, Shape shape, Object containerColor, Object elevation, MutableInteractionSource interactionSource, ValueProvider content, int changed, int changed1, int i) {
        this.a = i;
        this.c = value;
        this.b = modifier;
        this.e = enabled;
        this.d = shape;
        this.Y = containerColor;
        this.Z = elevation;
        this.f = interactionSource;
        this.x = content;
        this.y = changed;
        this.X = changed1;
    }

    @Override
    public Object invoke(Object p1, Object i) {
        switch (a) {
            case 0: {
                LazyListState state = (LazyListState) this.c;
                PaddingValues contentPadding = (PaddingValues) this.d;
                androidx.compose.foundation.layout.Arrangement.Vertical verticalArrangement = (androidx.compose.foundation.layout.Arrangement.Vertical) this.Y;
                androidx.compose.ui.Alignment.Horizontal horizontalAlignment = (androidx.compose.ui.Alignment.Horizontal) this.Z;
                FlingBehavior flingBehavior = (FlingBehavior) this.f;
                Function1 content = (Function1) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // Order is modifier, state, padding, reverse flag, arrangement, alignment, fling
                // behavior, content, then y and X.
                return LazyDslKt.d(b, state, contentPadding, e, verticalArrangement, horizontalAlignment, flingBehavior, content, y, X, composer, n);
            }
            case 1: {
                LazyListState state = (LazyListState) this.c;
                PaddingValues contentPadding = (PaddingValues) this.d;
                androidx.compose.foundation.layout.Arrangement.Horizontal horizontalArrangement = (androidx.compose.foundation.layout.Arrangement.Horizontal) this.Y;
                androidx.compose.ui.Alignment.Vertical verticalAlignment = (androidx.compose.ui.Alignment.Vertical) this.Z;
                FlingBehavior flingBehavior = (FlingBehavior) this.f;
                Function1 content = (Function1) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // Same positions as kind 0, with the horizontal arrangement and vertical alignment
                // in the arrangement and alignment places.
                return LazyDslKt.a(b, state, contentPadding, e, horizontalArrangement, verticalAlignment, flingBehavior, content, y, X, composer, n);
            }
            case 2: {
                Function0 onClick = (Function0) this.c;
                Shape shape = (Shape) this.d;
                CardColors colors = (CardColors) this.Y;
                CardElevation elevation = (CardElevation) this.Z;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.f;
                ComposableContent2 content = (ComposableContent2) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // Here the click action comes first and Modifier b second, followed by the enabled
                // flag e.
                return CardKt.f(onClick, b, e, shape, colors, elevation, interactionSource, content, y, X, composer, n);
            }
            case 3: {
                ToggleableState value = (ToggleableState) this.c;
                Function0 onValueChange = (Function0) this.d;
                Stroke checkedTrackStroke = (Stroke) this.Y;
                Stroke uncheckedTrackStroke = (Stroke) this.Z;
                CheckboxColors colors = (CheckboxColors) this.f;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // The modifier comes fifth here, after the value, the change action and both
                // strokes.
                return CheckboxKt.c(value, onValueChange, checkedTrackStroke, uncheckedTrackStroke, b, e, colors, interactionSource, y, X, composer, n);
            }
            case 4: {
                DatePickerState state = (DatePickerState) this.c;
                DatePickerFormatter dateFormatter = (DatePickerFormatter) this.d;
                DatePickerColors colors = (DatePickerColors) this.Y;
                Function2 dateValidator = (Function2) this.Z;
                Function2 topYearPicker = (Function2) this.f;
                FocusRequester focusRequester = (FocusRequester) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                // Kinds 4 and 5 read the slots identically and differ only in the state type and
                // the callee.
                return DatePickerKt.D(state, b, dateFormatter, colors, dateValidator, topYearPicker, e, focusRequester, y, X, composer, n);
            }
            case 5: {
                DateRangePickerState state = (DateRangePickerState) this.c;
                DatePickerFormatter dateFormatter = (DatePickerFormatter) this.d;
                DatePickerColors colors = (DatePickerColors) this.Y;
                Function2 dateValidator = (Function2) this.Z;
                Function2 topYearPicker = (Function2) this.f;
                FocusRequester focusRequester = (FocusRequester) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                return DateRangePickerKt.e(state, b, dateFormatter, colors, dateValidator, topYearPicker, e, focusRequester, y, X, composer, n);
            }
            // Reached for any a outside 0 to 5. A stray kind therefore fails on the first cast
            // here that does not fit its stored values.
            default: {
                Function0 onClick = (Function0) this.c;
                Shape shape = (Shape) this.d;
                IconButtonColors colors = (IconButtonColors) this.Y;
                androidx.compose.foundation.BorderStroke stroke = (androidx.compose.foundation.BorderStroke) this.Z;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.f;
                Function2 content = (Function2) this.x;
                Composer composer = (Composer) p1;
                int n = (Integer) i;
                return IconButtonKt.s(onClick, b, e, shape, colors, stroke, interactionSource, content, y, X, composer, n);
            }
        }
    }
}
