package com.ralvovio.couplet.ui.purchase.pricingBVariant.model

import pricingmodels.FaqLink

/** A question of the pricing screen's FAQ; its answer (and link) show while it is expanded. */
data class Faq(val id: String, val question: String, val answer: String, val link: FaqLink?, val isExpanded: Boolean)
