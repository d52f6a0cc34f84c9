/*
 * A clipboard action from JSON; type defaults to "copy" when absent.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClipboardAction(
    val type: String = "copy",
    val text: String,
    val toast: String? = null,
)
