package spans

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.view.View

/** Spans [part] where it first stands in [full], the text of this spannable; nothing when it does not. */
private fun Spannable.span(what: Any, part: String, full: String) {
    // Only the first occurrence is spanned; a later repeat of [part] in [full] keeps no style.
    val start = full.indexOf(part)
    // EXCLUSIVE_EXCLUSIVE: text typed at either edge of the range does not take the span's style.
    if (start >= 0) setSpan(what, start, start + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun Spannable.colorize(color: Int, part: String, full: String) = span(ForegroundColorSpan(color), part, full)

fun Spannable.applyTypeface(typeface: Typeface, part: String, full: String) = span(TypefaceSpan(typeface), part, full)

fun Spannable.underline(part: String, full: String) = span(UnderlineSpan(), part, full)

/** Makes [part] of [full] a link that calls [onClick] (its TextView needs a LinkMovementMethod). */
fun Spannable.makeClickable(part: String, full: String, onClick: () -> Unit) =
    span(object : ClickableSpan() { override fun onClick(widget: View) = onClick() }, part, full)
