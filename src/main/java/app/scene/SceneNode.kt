package app.scene

import android.graphics.Path
import java.util.HashMap

/**
 * A scene node: its id, its type and its definition map, with its render state alongside. All
 * mutable fields start empty or at an identity-style transform.
 */
class SceneNode(
    val id: String?,
    val type: String?,
    val data: Map<String, JsonValue>
) {
    var path: PathData? = null
    /**
     * pathSampler, androidPath and outline stay null until something assigns them.
     */
    var pathSampler: PathSampler? = null
    var androidPath: Path? = null
    var outline: TextOutline? = null
    var children: List<SceneNode> = emptyList()
    var values: Any = emptyMap<Any, Any>()
    /**
     * Starts out as the same object as values, so later reassigning values leaves selected on the
     * old map.
     */
    var selected: Any = values
    /**
     * props is the only mutable map. baseProps and initialProps are read-only views, each replaced
     * as a whole.
     */
    var props: HashMap<String, AnimationValue> = HashMap()
    var baseProps: Map<String, AnimationValue> = emptyMap()
    var initialProps: Map<String, AnimationValue> = emptyMap()
    var transform: Transform = Transform(0.0, 0.0, 1.0)

    /**
     * Returns fallback when name is null, has no entry, or that entry's asDouble() yields null.
     */
    fun getDouble(name: String?, fallback: Double): Double = props[name]?.asDouble() ?: fallback
}
