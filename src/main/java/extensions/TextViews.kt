/*
 * Reads a TextView's text as a String, either as is or trimmed.
 */
package extensions

import android.widget.TextView

fun TextView.textString(): String = text.toString()

fun TextView.trimmedText(): String = text.toString().trim()
