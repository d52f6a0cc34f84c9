/*
 * Loads the subscription products for every SubscriptionPeriod from billing when the view model is
 * created, keeps the store's details per period, and publishes a ProductOffer map with the
 * selected period flagged. Selecting a plan republishes the whole map, and buying looks up the
 * selected period's details. Purchase results from billing's listener are forwarded into
 * purchaseState.
 */
package pricingviewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.ralvovio.couplet.data.repository.BillingRepository
import com.ralvovio.couplet.domain.model.BillingResultResponse
import kotlinx.coroutines.launch
import pricing.SubscriptionPeriod
import products.ProductOffer

/** The subscription plans from billing, the selected one, and the purchase of it. */
class PricingBVariantViewModel(private val billing: BillingRepository) : ViewModel() {
    /**
     * Stays empty until the product query returns, so buy does nothing before then.
     */
    private var plans = emptyMap<SubscriptionPeriod, ProductDetails>()

    private val _products = MutableLiveData<Map<SubscriptionPeriod, ProductOffer>>()
    val products: LiveData<Map<SubscriptionPeriod, ProductOffer>> = _products

    private val _selectedPeriod = MutableLiveData(SubscriptionPeriod.ONE_YEAR)
    val selectedPeriod: LiveData<SubscriptionPeriod> = _selectedPeriod

    private val _purchaseState = MutableLiveData<BillingResultResponse>()
    val purchaseState: LiveData<BillingResultResponse> = _purchaseState

    init {
        billing.listen(viewModelScope) { _purchaseState.value = it }
        viewModelScope.launch {
            // If two products share an id, associateBy keeps the last one.
            val found = billing.products("subs", SubscriptionPeriod.entries.map { it.productId }).associateBy { it.productId }
            plans = SubscriptionPeriod.entries.mapNotNull { period -> found[period.productId]?.let { period to it } }.toMap()
            publish()
        }
    }

    private fun publish() {
        _products.value = plans.mapValues { (period, product) ->
            val phase = product.subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList.last()
            // Converts micros to units, so 4_990_000 micros becomes 4.99.
            ProductOffer(phase.priceCurrencyCode, phase.priceAmountMicros / 1_000_000f, period == _selectedPeriod.value, phase.formattedPrice)
        }
    }

    fun select(option: ProductOffer) {
        // The option must equal one of the offers currently published, isSelected included; when
        // nothing is published yet, the method returns without changing anything.
        _selectedPeriod.value = _products.value?.entries?.first { it.value == option }?.key ?: return
        publish()
    }

    /** Starts the store's purchase flow of the selected plan. */
    fun buy(activity: Activity) {
        plans[_selectedPeriod.value]?.let { billing.buy(activity, it) }
    }
}
