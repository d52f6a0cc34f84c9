/*
 * One run of text, optionally styled with a font weight and a color.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextSpan(
    val text: String,
    val fontWeight: String? = null,
    val color: String? = null
)
