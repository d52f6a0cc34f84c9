/*
 * Permission states that Moshi serializes as the snake_case strings in their @Json names.
 */
package com.rl.syp.data.model

import com.squareup.moshi.Json

enum class PermissionStatus {
    @Json(name = "not_determined")
    NOT_DETERMINED,

    @Json(name = "granted")
    GRANTED,

    @Json(name = "denied")
    DENIED,

    /**
     * Kept apart from DENIED so the JSON can report a permanent denial.
     */
    @Json(name = "denied_permanently")
    DENIED_PERMANENTLY,

    @Json(name = "restricted")
    RESTRICTED
}
