/*
 * Holds two-argument operations picked by a fixed kind number. Kinds 0 to 18 pass a SaverScope and
 * one text or style value to the matching save function. Kinds 19 to 22 and 26 to 28 are folding
 * steps over h_2 elements: they take an accumulator and one element, return the next accumulator,
 * and the results build a string, join contexts, test a flag or fill a b0_2 state. The rest cover
 * Koin factories, equality and increment. Casts with as throw ClassCastException on a wrong type.
 */
package androidx.compose.ui.text

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextMotion

import app.billing.BillingManager

import e8.f_2
import e8.h_2
import e8.i_2

import ib.v2_2
import ib.y_2

import nb.b0_2

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.koin.KoinApplicationExtKt
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import s8.p_2

class SaverAndContextFunction(val kind: Int) : p_2 {

    /**
     * The branch depends only on kind, so one instance is meant to be used as the same step on
     * every call.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            // Each of kinds 0 to 18 casts p1 to exactly one type, so an instance must be paired
            // with values of that type only.
            0 -> return SaversKt.K(
                p0 as SaverScope,
                p1 as Offset,
            )
            1 -> return SaversKt.Q(
                p0 as SaverScope,
                p1 as AnnotatedString.Range<*>,
            )
            2 -> return SaversKt.M(
                p0 as SaverScope,
                p1 as LocaleList,
            )
            3 -> return SaversKt.a0(
                p0 as SaverScope,
                p1 as Locale,
            )
            4 -> return SaversKt.l(
                p0 as SaverScope,
                p1 as LineHeightStyle,
            )
            5 -> return SaversKt.O(
                p0 as SaverScope,
                p1 as LineHeightStyle.Alignment,
            )
            6 -> return SaversKt.R(
                p0 as SaverScope,
                p1 as LineHeightStyle.Trim,
            )
            7 -> return SaversKt.V(
                p0 as SaverScope,
                p1 as LineHeightStyle.Mode,
            )
            8 -> return SaversKt.r(
                p0 as SaverScope,
                p1 as VerbatimTtsAnnotation,
            )
            9 -> return SaversKt.e0(
                p0 as SaverScope,
                p1 as ParagraphStyle,
            )
            10 -> return SaversKt.H(
                p0 as SaverScope,
                p1 as UrlAnnotation,
            )
            11 -> return SaversKt.j(
                p0 as SaverScope,
                p1 as SpanStyle,
            )
            12 -> return SaversKt.s(
                p0 as SaverScope,
                p1 as TextLinkStyles,
            )
            13 -> return Savers_androidKt.d(
                p0 as SaverScope,
                p1 as PlatformParagraphStyle,
            )
            14 -> return Savers_androidKt.i(
                p0 as SaverScope,
                p1 as EmojiSupportMatch,
            )
            15 -> return Savers_androidKt.g(
                p0 as SaverScope,
                p1 as LineBreak,
            )
            16 -> return Savers_androidKt.e(
                p0 as SaverScope,
                p1 as TextMotion,
            )
            17 -> return Savers_androidKt.c(
                p0 as SaverScope,
                p1 as TextMotion.Linearity,
            )
            18 -> return TextFieldValue.a(
                p0 as SaverScope,
                p1 as TextFieldValue,
            )
            // Joins elements with ", ": for "" and x the result is "x", and for "x" and y it is
            // "x, y".
            19 -> {
                val acc: String = p0 as String
                val element: h_2.a_2 = p1 as h_2.a_2
                // The flag is true for an empty accumulator, and in that case no separator is
                // added.
                val mayAddDelimiter: Boolean = acc.length == 0
                val newAcc: String =
                    if (mayAddDelimiter) acc else acc + ", "
                return newAcc + element
            }
            20 -> {
                val acc: h_2 = p0 as h_2
                val element: h_2.a_2 = p1 as h_2.a_2
                // Adds the element while keeping any continuation interceptor last in the context.
                var result: h_2
                // Removing any entry with the same key first means the new element replaces an old
                // one instead of sitting next to it.
                val minusKey: h_2 = acc.minusKey(element.key)
                // This is an identity comparison with i_2; when it holds, nothing else is left and
                // the element alone is the result.
                if (minusKey === i_2) {
                    result = element
                } else {
                    // The entry under the e8.e_2 key is found so that it can be moved out of the
                    // remainder.
                    val interceptor: f_2? =
                            minusKey[e8.e_2] as f_2?
                    result =
                        if (interceptor == null) e8.c_2(
                            element, minusKey,
                        )
                        else {
                            // Taking it out of the remainder keeps it from appearing twice in the
                            // combined result.
                            val left: h_2 =
                                minusKey.minusKey(e8.e_2)
                            // With only the interceptor left over, the pair is interceptor and
                            // element; otherwise the element and the remainder are nested inside
                            // the interceptor pair.
                            if (left === i_2) e8.c_2(
                                interceptor,
                                element,
                            )
                            else e8.c_2(
                                interceptor, e8.c_2(
                                    element,
                                    left,
                                ),
                            )
                        }
                }
                return result
            }
            21 -> {
                val other: Boolean = p0 as Boolean
                val element: h_2.a_2 = p1 as h_2.a_2
                // The result stays true once any y_2 element has been seen, starting from the
                // first value passed in.
                return other || element is y_2<*>
            }
            22 -> {
                val result: h_2 = p0 as h_2
                val element: h_2.a_2 = p1 as h_2.a_2
                // y_2 elements are added in the form given by m(), and all other elements are
                // added unchanged.
                return if (element is y_2<*>) {
                    result.plus(element.m())
                } else {
                    result.plus(element)
                }
            }
            23 -> return KoinApplicationExtKt.b(
                p0 as Scope,
                p1 as ParametersHolder,
            )
            // Uses ==, so two nulls are equal and non-null values compare with equals.
            24 -> return p0 == p1
            25 -> {
                val index: Int = p0 as Int
                return index + 1
            }
            // For v2_2 elements a null or non-Int value counts as 1 and then gives 2, a value of 5
            // gives 6, and 0 gives the element itself; other elements pass the value through
            // unchanged.
            26 -> {
                val value: Any? = p0
                val element: h_2.a_2 = p1 as h_2.a_2
                return if (element is v2_2<*>) {
                    val state: Int = value as? Int ?: 1
                    if (state == 0) element
                    else state + 1
                } else value
            }
            27 -> {
                val state: v2_2<*>? = p0 as v2_2<*>?
                val element: h_2.a_2 = p1 as h_2.a_2
                // Keeps the first v2_2 found: once state is non-null it is returned, and until
                // then a non-v2_2 element gives null.
                return state ?: (element as? v2_2<*>)
            }
            28 -> {
                val state: b0_2 = p0 as b0_2
                val element: h_2.a_2 = p1 as h_2.a_2
                // Only v2_2 elements take a slot, and d moves forward by one each time so that the
                // b and c entries at the same index stay paired.
                if (element is v2_2<*>) {
                    // Stores the previous thread state next to its element.
                    state.b[state.d] = element.updateThreadContext(state.a)
                    state.c[state.d++] = element
                }
                return state
            }
            else -> {
                // Builds a new BillingManager on each call, using the Android context registered
                // with Koin.
                val scope: Scope = p0 as Scope
                return BillingManager(scope.androidContext())
            }
        }
    }
}
