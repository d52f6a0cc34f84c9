package gate

import app.scene.JsonValue

/** The open gate of a lesson step: its definition, whether it is solved, its options in shown order and the targets found. */
class GateState(val map: Map<String, JsonValue>) {
    var solved = false
    var options: List<Map<String, JsonValue>> = emptyList()
    /**
     * Keeps the order in which targets were found; a repeat is ignored.
     */
    val found = LinkedHashSet<String>()
}
