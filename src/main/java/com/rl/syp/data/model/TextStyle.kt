/*
 * Lists text style levels, read by Moshi from lowercase JSON names.
 */
package com.rl.syp.data.model

import com.squareup.moshi.Json

enum class TextStyle {
    @Json(name = "headline") HEADLINE,
    @Json(name = "title") TITLE,
    @Json(name = "body") BODY,
    @Json(name = "caption") CAPTION
}
