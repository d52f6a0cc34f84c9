package com.ralvovio.couplet.domain.model

import u3.i_2

/**
 * productDetails is nullable, so an offer can exist without store details.
 */
data class NewYearOffer(
    val id: String,
    val currencyCode: String,
    val price: Float,
    val productDetails: i_2?
)
