/*
 * Loads the New Year product from billing, turns it into a NewYearOffer for the screen, and starts
 * its purchase. Construction registers a listener that stores each billing result in
 * purchaseState, then queries the "inapp" product. buy does nothing until that query has filled
 * offer.
 */
package com.ralvovio.couplet.ui.newyearoffer

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.BillingRepository
import com.ralvovio.couplet.domain.model.BillingResultResponse
import com.ralvovio.couplet.domain.model.NewYearOffer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The New Year offer (a one-time purchase) from billing, and the purchase of it. */
class NewYearOfferViewModel(private val billing: BillingRepository) : ViewModel() {
    /**
     * This stays null until the product query returns, and remains null if no product comes back.
     */
    private val _offer = MutableStateFlow<NewYearOffer?>(null)
    val offer: StateFlow<NewYearOffer?> = _offer

    private val _purchaseState = MutableStateFlow<BillingResultResponse?>(null)
    val purchaseState: StateFlow<BillingResultResponse?> = _purchaseState

    init {
        // Each billing result replaces the previous one, so the screen always sees the latest.
        billing.listen(viewModelScope) { _purchaseState.value = it }
        viewModelScope.launch {
            // With no product the coroutine returns early, so offer stays null and Buy stays
            // disabled.
            val product = billing.products("inapp", listOf(BillingRepository.NEW_YEAR_OFFER)).firstOrNull() ?: return@launch
            // The non-null assertion requires the product to have one-time purchase details.
            val price = product.oneTimePurchaseOfferDetails!!
            // Micros are divided by one million; for example, 9_990_000 micros gives 9.99f.
            _offer.value = NewYearOffer(product.productId, price.priceCurrencyCode, price.priceAmountMicros / 1_000_000f, product)
        }
    }

    fun buy(activity: Activity) {
        // This is a no-op until offer holds product details.
        _offer.value?.productDetails?.let { billing.buy(activity, it) }
    }
}
