/*
 * A color set held as strings; background, surface and surfaceVariant are required, other colors
 * may be null.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColorScheme(
    val background: String,
    val surface: String,
    val surfaceVariant: String,
    val primary: String? = null,
    val secondary: String? = null,
    val onBackground: String? = null,
    val onSurface: String? = null,
)
