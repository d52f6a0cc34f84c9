package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * One screen's component tree, with components keyed by component id and the tree starting at
 * [rootComponentId].
 */
@JsonClass(generateAdapter = true)
data class ScreenDefinition(
    val screenId: String,
    val rootComponentId: String,
    val components: Map<String, ComponentData>,
    /** Optional theme (null = none given). */
    val theme: Theme? = null,
    /** Optional screen effect (null = none). */
    val effect: ScreenEffect? = null,
)
