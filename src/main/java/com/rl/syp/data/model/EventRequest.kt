/*
 * Moshi-serialized payload pairing one UiEvent with the UiState of an app screen.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventRequest(
    val appId: String,
    val screenId: String,
    val event: UiEvent,
    val state: UiState
)
