package textviews

import android.widget.TextView

object TextViewExtensions {
    /** Shows [texts] in [textView] one after another, a step each [STEP_MS], and ends on the last (a count up). */
    fun showTexts(textView: TextView, texts: List<String>) {
        // The text at index i shows after i × STEP_MS, so three texts show at 0, 800 and 1600 ms.
        texts.forEachIndexed { index, text -> textView.postDelayed({ textView.text = text }, index * STEP_MS) }
    }

    private const val STEP_MS = 800L
}
