/*
 * Optional button colors and corner radius from JSON; absent keys stay null.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ButtonStyle(
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val borderRadius: Int? = null,
)
