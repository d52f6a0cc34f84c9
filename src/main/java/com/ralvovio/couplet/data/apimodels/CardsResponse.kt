/*
 * Holds card categories and favourite cards decoded by Moshi's generated adapter.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardsResponse(val categories: List<CardCategory>, val favorites: List<Card>)
