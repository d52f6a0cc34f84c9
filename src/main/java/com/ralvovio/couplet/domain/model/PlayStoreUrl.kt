/*
 * Holds one store location both as a browser URL and as an Android deep link.
 */
package com.ralvovio.couplet.domain.model

data class PlayStoreUrl(
    val browserUrl: String,
    val androidDeeplink: String,
)
