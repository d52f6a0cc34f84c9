/*
 * Pairs light and dark colour schemes; JSON must give both when parsed.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThemeColors(
    val light: ColorScheme,
    val dark: ColorScheme
)
