/*
 * Moshi navigation action where popUpTo defaults to null and popUpToInclusive to false.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationAction(
    val type: String,
    val popUpTo: String? = null,
    val popUpToInclusive: Boolean = false
)
