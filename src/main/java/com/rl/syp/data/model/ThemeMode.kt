/*
 * Selects light, dark or automatic theme mode from lowercase JSON names.
 */
package com.rl.syp.data.model

import com.squareup.moshi.Json

enum class ThemeMode {
    @Json(name = "light") LIGHT,
    @Json(name = "dark") DARK,
    @Json(name = "auto") AUTO
}
