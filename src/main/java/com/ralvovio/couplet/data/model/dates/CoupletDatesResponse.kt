/*
 * Models a dates payload split into required unconfirmed and confirmed lists, plus partner name
 * and email that default to null when absent.
 */
package com.ralvovio.couplet.data.model.dates

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupletDatesResponse(
    @Json(name = "unconfirmed_dates") val unconfirmedDates: List<CoupletDate>,
    @Json(name = "confirmed_dates") val confirmedDates: List<CoupletDate>,
    @Json(name = "partner_name") val partnerName: String? = null,
    @Json(name = "partner_email") val partnerEmail: String? = null
)
