package app.prefab

import app.scene.JsonArray
import app.scene.JsonObject
import app.scene.JsonValue
import app.scene.sceneWarning

/**
 * The lesson's nodes as maps, each {"prefab": name} node laid over a copy of that prefab (the node's
 * own keys win), children included.
 */
fun expandPrefabs(nodes: List<JsonValue>, prefabs: Map<String, JsonValue>): List<Map<String, JsonValue>> =
    nodes.mapNotNull { it.asMap() }.map { expand(it, prefabs, 0) }

/**
 * depth counts only prefab nesting; each children list starts again at 0 through expandPrefabs.
 */
private fun expand(node: Map<String, JsonValue>, prefabs: Map<String, JsonValue>, depth: Int): Map<String, JsonValue> {
    var merged = node
    // The prefab is expanded first, then the node's own keys, without "prefab", override it. Past
    // depth 8 the warning still says unknown prefab, and the node stays unexpanded.
    node["prefab"]?.asString()?.let { name ->
        val base = prefabs[name]?.asMap()
        // A prefab that names itself, directly or not, stops after a few levels.
        if (base == null || depth > 8) sceneWarning("unknown prefab $name")
        else merged = expand(base, prefabs, depth + 1) + (node - "prefab")
    }
    val children = merged["children"]?.asList() ?: return merged
    return merged + ("children" to JsonArray(expandPrefabs(children, prefabs).map { JsonObject(it) }))
}

/** Nodes in drawing order: by "z" (0 when unset), the listed order kept among equals. */
fun orderNodes(nodes: List<Map<String, JsonValue>>): List<Map<String, JsonValue>> =
    nodes.sortedBy { it["z"]?.asDouble() ?: 0.0 }
