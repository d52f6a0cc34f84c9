/*
 * Pairs a feedback message with a flag that marks it as good or not.
 */
package app.scene

data class Feedback(val text: String, val good: Boolean) {

}
