/*
 * Carries an event type, its component id and an optional value.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UiEvent(
    val type: EventType,
    val componentId: String,
    val value: String? = null
)
