/*
 * Moshi-serialized link from a component id to a target screen id.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationHint(
    val componentId: String,
    val targetScreenId: String
)
