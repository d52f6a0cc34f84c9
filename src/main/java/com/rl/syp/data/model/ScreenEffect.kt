package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Effect settings for a screen; by default a looping "snow" effect with no layers and seed 1.
 */
@JsonClass(generateAdapter = true)
data class ScreenEffect(
    val kind: String = "snow",
    val layers: List<EffectLayer> = emptyList(),
    val mode: String = "loop",
    val durationMs: Int? = null,
    val seed: Int = 1,
)
