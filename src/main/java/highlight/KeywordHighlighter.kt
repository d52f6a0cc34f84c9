package highlight

/** Words that a category title shows highlighted (compared in lower case). */
object KeywordHighlighter {
    /**
     * Lower case, to match titles compared in lower case.
     */
    @JvmField
    val keywords = arrayOf("date", "night", "adventures", "spicy", "secrets", "own")
}
