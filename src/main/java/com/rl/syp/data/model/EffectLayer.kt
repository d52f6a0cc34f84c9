/*
 * Moshi JSON model describing one effect layer; every field has a default, so absent keys fall
 * back to values such as a count of 40 and white.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Most numeric settings come as min/max pairs; glyph alone is nullable and defaults to null.
 */
@JsonClass(generateAdapter = true)
data class EffectLayer(
    val shape: String = "circle",
    val glyph: String? = null,
    val colors: List<String> = listOf("#FFFFFF"),
    val count: Int = 40,
    val sizeMin: Float = 4f,
    val sizeMax: Float = 10f,
    val speedMin: Float = 40f,
    val speedMax: Float = 90f,
    val driftX: Float = 0f,
    val swayAmplitude: Float = 0f,
    val swayPeriodMin: Float = 3f,
    val swayPeriodMax: Float = 6f,
    val spinMin: Float = 0f,
    val spinMax: Float = 0f,
    val opacityMin: Float = 1f,
    val opacityMax: Float = 1f,
    val twinklePeriodMin: Float = 0f,
    val twinklePeriodMax: Float = 0f,
    val blur: Float = 0f,
    val aspect: Float = 1f,
)
