package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so Moshi's generated adapter accepts an empty object; null colors,
 * font and buttons mean the field was absent.
 */
@JsonClass(generateAdapter = true)
data class Theme(
    val mode: ThemeMode = ThemeMode.AUTO,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val backgroundColor: String? = null,
    val surfaceColor: String? = null,
    val errorColor: String? = null,
    val fontFamily: String? = null,
    val primaryButton: ButtonStyle? = null,
    val secondaryButton: ButtonStyle? = null,
    /** The light and dark colour schemes of the screens (null = Material's own). */
    val colors: ThemeColors? = null
)
