/*
 * Holds string values by string key; empty when the JSON omits them.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UiState(
    val values: Map<String, String> = emptyMap()
)
