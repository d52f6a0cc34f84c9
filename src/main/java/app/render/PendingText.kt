/*
 * Holds a text paired with a sequence number; two instances are equal only when both the text and
 * includedInSeq match.
 */
package app.render

internal class PendingText(value: String, includedInSeq: Int) {
    val value         = value
    val includedInSeq = includedInSeq
    override fun toString() = "PendingText(value=$value, includedInSeq=$includedInSeq)"
    override fun hashCode() = value.hashCode() * 31 + includedInSeq
    override fun equals(other: Any?) = this === other ||
            (other is PendingText && value == other.value && includedInSeq == other.includedInSeq)
}
