/*
 * Moshi-serialized request naming one permission as a plain string.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionRequest(
    val permission: String
)
