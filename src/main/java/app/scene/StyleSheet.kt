package app.scene

import android.graphics.Path
import java.util.HashMap

/**
 * Holds per-sheet render state alongside the fixed key, title and definition map. All mutable
 * fields start empty or at an identity-style transform.
 */
class StyleSheet(
    val key: String?,
    val title: String?,
    val def: Map<String, Any>
) {
    var pathData: PathData? = null
    var pathMeasure: PathMeasure2? = null
    var path: Path? = null
    var outline: Outline2? = null
    var items: Any = emptyList<Any>()
    var values: Any = emptyMap<Any, Any>()
    /**
     * Starts out as the same object as values, so later reassigning values leaves selected on the
     * old map.
     */
    var selected: Any = values
    var entries: HashMap<String, AnimationValue> = HashMap()
    var origin: Transform = Transform(0.0, 0.0, 1.0)

    /**
     * Returns fallback when name is null, has no entry, or that entry's asDouble() yields null.
     */
    fun getDouble(name: String?, fallback: Double): Double = entries[name]?.asDouble() ?: fallback
}
