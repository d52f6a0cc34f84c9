/*
 * Holds one choice's numeric id, an optional label and its ChoiceState.
 */
package app.scene

data class Choice(val id: Int, val label: String?, val state: ChoiceState) {

}
